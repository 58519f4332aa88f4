/*
 * Static entry points that share content pages through the social share library and report each
 * share to the server. Each shareXxx shows a ShareDialog and, once a platform is picked, forwards
 * to share(), directly or through its shareXxxAlone counterpart; shareXxxAlone skips the dialog
 * for callers that already have a platform. Most kinds build their link with pageUrl from a kind
 * word and an id, while shareDating and sharePhotosByUrl take a ready link. share() wraps the
 * link, title, text and thumbnail in a UMWeb and starts a ShareAction whose onStart calls
 * reportShare, which posts a JSON record through apiService.doshare.
 */
package com.velralio.jywh.widgets.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.widgets.dialog.ShareDialog.SharePlatform;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 分享文章、交友文章、音频、视频、专题、茶水间、投票话题和图集。
 * shareXxx先弹出分享面板选平台，shareXxxAlone直接分享到指定平台；
 * 分享发起时把分享记录上报给服务器（doshare）。
 */
public class ShareHelper {

    private static final String TAG = "ShareHelper";

    /**
     * 上报给服务器的内容类型，与评论接口的类型名一致
     */
    private static final String TYPE_ARTICLE = "ARTICLE";
    private static final String TYPE_AUDIO = "AUDIO";
    private static final String TYPE_VIDEO = "VIDEO";
    private static final String TYPE_SPECIALTOPIC = "SPECIALTOPIC";
    private static final String TYPE_NEWS_BROKE = "NEWS_BROKE";
    private static final String TYPE_VOTE = "VOTE";
    private static final String TYPE_ATLAS = "ATLAS";

    /**
     * Content type of the report's request body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 文章：有缩略图用缩略图，没有就用分享大图
     */
    public static void shareArticle(final Activity activity, final String title, final String summary,
                                    final String shareImgUrl, final String shareThumbnail, final String articleId) {
        // A null or empty thumbnail falls back to the large image; the choice is made before the
        // dialog opens, and the lambda captures it.
        final String thumb = TextUtils.isEmpty(shareThumbnail) ? shareImgUrl : shareThumbnail;
        showDialog(activity, platform -> shareArticleAlone(activity, title, summary, thumb, articleId, platform));
    }

    public static void shareArticleAlone(Activity activity, String title, String summary, String thumb,
                                         String articleId, SharePlatform platform) {
        // The kind word "article" gives a link ending in h5/article/<articleId>.html.
        share(activity, TYPE_ARTICLE, articleId, pageUrl(activity, "article", articleId), title, summary, thumb, platform);
    }

    /**
     * 交友文章：分享交友详情页（url），按文章上报
     */
    public static void shareDating(final Activity activity, final String title, final String summary,
                                   final String thumb, final String articleId, final String url) {
        // Reported as TYPE_ARTICLE under the article id, but the link is the given url and not one
        // built by pageUrl.
        showDialog(activity, platform -> share(activity, TYPE_ARTICLE, articleId, url, title, summary, thumb, platform));
    }

    public static void shareAudio(final Activity activity, final String title, final String topicName,
                                  final String img, final String id) {
        showDialog(activity, platform -> shareAudioAlone(activity, title, topicName, img, id, platform));
    }

    public static void shareAudioAlone(Activity activity, String title, String topicName, String img,
                                       String id, SharePlatform platform) {
        share(activity, TYPE_AUDIO, id, pageUrl(activity, "audio", id), title, topicName, img, platform);
    }

    public static void shareVideo(final Activity activity, final String title, final String topicName,
                                  final String img, final String id) {
        showDialog(activity, platform -> shareVideoAlone(activity, title, topicName, img, id, platform));
    }

    public static void shareVideoAlone(Activity activity, String title, String topicName, String img,
                                       String id, SharePlatform platform) {
        share(activity, TYPE_VIDEO, id, pageUrl(activity, "video", id), title, topicName, img, platform);
    }

    /**
     * 专题
     */
    public static void shareProject(final Activity activity, final String title, final String summary,
                                    final String thumb, final String id) {
        showDialog(activity, platform ->
                share(activity, TYPE_SPECIALTOPIC, id, pageUrl(activity, "special", id), title, summary, thumb, platform));
    }

    /**
     * 茶水间帖子
     */
    public static void shareDisclose(final Activity activity, final String title, final String content,
                                     final String img, final String id) {
        showDialog(activity, platform -> shareDiscloseAlone(activity, title, content, img, id, platform));
    }

    public static void shareDiscloseAlone(Activity activity, String title, String content, String img,
                                          String id, SharePlatform platform) {
        share(activity, TYPE_NEWS_BROKE, id, pageUrl(activity, "disclose", id), title, content, img, platform);
    }

    /**
     * 投票话题
     */
    public static void shareVote(final Activity activity, final String title, final String description,
                                 final String imgUrl, final String id) {
        showDialog(activity, platform ->
                share(activity, TYPE_VOTE, id, pageUrl(activity, "vote", id), title, description, imgUrl, platform));
    }

    /**
     * 单个图集
     */
    public static void sharePhotos(final Activity activity, final String title, final String desc,
                                   final String img, final String id) {
        showDialog(activity, platform ->
                share(activity, TYPE_ATLAS, id, pageUrl(activity, "atlas", id), title, desc, img, platform));
    }

    /**
     * 图集列表，链接由服务器给出
     */
    public static void sharePhotosByUrl(final Activity activity, final String title, final String summary,
                                        final String img, final String url) {
        // objectId is null here, so reportShare leaves it out and the record carries only type,
        // url and platform.
        showDialog(activity, platform ->
                share(activity, TYPE_ATLAS, null, url, title, summary, img, platform));
    }

    private static void showDialog(Activity activity, ShareDialog.OnPlatformSelectListener listener) {
        // share() checks this again because the Alone methods reach it without passing here, and
        // the activity may finish while the dialog is open.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new ShareDialog(activity, listener).show();
    }

    /**
     * 分享页面的链接：H5域名 + h5/类型/id.html
     */
    private static String pageUrl(Activity activity, String kind, String id) {
        // The domain gets a trailing slash only if it lacks one, so domain D and D/ both give
        // D/h5/vote/7.html for kind vote and id 7; a null domain becomes "/" and the link starts
        // with /h5/.
        String domain = AppPrefs.getH5Domain(activity);
        if (domain == null) {
            domain = "";
        }
        if (!domain.endsWith("/")) {
            domain = domain + "/";
        }
        return domain + "h5/" + kind + "/" + id + ".html";
    }

    private static void share(final Activity activity, final String type, final String objectId, final String url,
                              String title, String description, String thumb, final SharePlatform platform) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        // With no thumbnail the web card goes out without an image, rather than with an image
        // built from an empty address.
        if (!TextUtils.isEmpty(thumb)) {
            web.setThumb(new UMImage(activity, thumb));
        }
        // The target platform comes from platform.getMedia(), so platform must not be null here.
        new ShareAction(activity)
                .setPlatform(platform.getMedia())
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                        // 分享发起时上报一次
                        reportShare(type, objectId, url, platform);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        ToastUtils.showShort("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable t) {
                        // The error message is appended after a colon only when there is one, e.g.
                        // a Throwable with message "x" shows "分享失败：x".
                        ToastUtils.showShort("分享失败" + (t == null || TextUtils.isEmpty(t.getMessage()) ? "" : "：" + t.getMessage()));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                        ToastUtils.showShort("分享已取消");
                    }
                })
                .share();
    }

    /**
     * 上报分享：{"type":类型,"objectId":内容id,"url":分享链接,"platform":平台}，没有id时不带objectId
     */
    private static void reportShare(String type, String objectId, String url, SharePlatform platform) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            // Skipped when null or empty, so records from sharePhotosByUrl have no objectId key.
            if (!TextUtils.isEmpty(objectId)) {
                json.put("objectId", objectId);
            }
            json.put("url", url);
            // The platform is sent as the enum constant's name, e.g. "WECHAT_CIRCLE", not as the
            // share library's media value.
            json.put("platform", platform.name());
        } catch (JSONException e) {
            Logger.e(e, "reportShare");
            // If building the JSON fails, the error is logged and no request is made.
            return;
        }
        RequestBody body = RequestBody.create(JSON, json.toString());
        // Sent asynchronously with tag TAG and request code 0; a successful response is ignored
        // and only failures are logged.
        NetWorkRequest.getInstance().asyncNetWork(TAG, 0, MainApplication.apiService.doshare(body),
                new NetworkResponse<BaseResponseEntity>() {
                    @Override
                    public void onDataReady(BaseResponseEntity response) {
                    }

                    @Override
                    public void onDataError(int requestCode, int errCode, String errString) {
                        Logger.e("doshare failed: " + errCode + " " + errString);
                    }
                });
    }
}
