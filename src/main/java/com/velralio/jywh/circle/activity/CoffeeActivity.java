/*
 * Shows one post's detail screen. onCreate reads the post id from the launching intent, starts the
 * detail request, mounts the comment list and seeds the overflow menu with Share. loadData fetches
 * the post and turns its text and [IMG#n] placeholders into HTML. It then stores the result in
 * info and hands it to bindInfo, which fills the views and appends Delete or Report to the menu
 * depending on ownership. Clicks arrive through onClick and, for the bottom sheet, through
 * onChoose; actions that need the post are skipped until info is set. Likes are shown at once,
 * cached locally and broadcast on the event bus, then rolled back if the request fails.
 */
package com.velralio.jywh.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.callback.ResultCallback;
import com.velralio.jywh.circle.entity.CoffeeInfo;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.common.activity.bind.BindPhoneActivity;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.velralio.jywh.article.comment.model.CommentParams;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.glide.HistoryReporter;
import com.velralio.jywh.hot.comment.view.CommentRecyclerView;
import com.velralio.jywh.hot.view.like.PeriscopeLayout;
import com.velralio.jywh.utils.StringSetCache;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.widgets.ImageViewpagerView.ImageViewPagerShowActivity;
import com.velralio.jywh.widgets.dialog.ChooseBottomSheet;
import com.velralio.jywh.widgets.dialog.ShareDialog;
import com.velralio.jywh.widgets.dialog.ShareHelper;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.UMShareAPI;
import com.zzhoujay.richtext.RichText;

import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 吃瓜状态详情
 **/
public class CoffeeActivity extends BaseActivity implements ChooseBottomSheet.OnChooseListener {

    /**
     * Intent extra key for the post id. onCreate reads the same key as a literal and falls back to
     * 0 when it is missing.
     */
    public static final String EXTRA_ID = "ID";

    /**
     * The labels double as switch keys in onChoose, so the text shown in the bottom sheet is what
     * selects the action.
     */
    public static final String MENU_REPORT = "举报";
    public static final String MENU_DELETE = "删除";
    public static final String MENU_SHARE = "分享";

    /**
     * Bottom-sheet entries in display order. Share is added in onCreate, then bindInfo appends
     * Delete for the user's own post or Report otherwise, so position 1 exists only once the post
     * has loaded.
     */
    private List<CharSequence> menuItems;

    @BindView(R.id.img_avatar)
    ImageView mImgAvatar;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_statement_content)
    TextView mTvStatementContent;
    @BindView(R.id.lyt_statement)
    LinearLayout mLytStatement;
    @BindView(R.id.img_statement_indicator)
    ImageView mImgStatementIndicator;
    @BindView(R.id.lyt_comment)
    LinearLayout mLytCommentParent;
    @BindView(R.id.layout_base_comment)
    RelativeLayout mLytBaseComment;
    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.lyt_empty)
    View mEmptyView;
    @BindView(R.id.tv_like)
    TextView mTvLike;
    @BindView(R.id.lyt_periscope)
    PeriscopeLayout mLytPeriscope;
    /**
     * Loaded post. It stays null until loadData delivers a body, which is why the share and like
     * handlers check it first.
     */
    private CoffeeInfo info;
    /**
     * Post id from the intent, used for the requests, the like cache and the event payloads.
     */
    private int disclosureId;
    /**
     * Records which way the comment button last scrolled, not the real scroll position; manual
     * scrolling does not update it.
     */
    private boolean commentsExpanded;

    /**
     * The report flow runs only after LoginActivity.loginCheck calls back, and then moves on to
     * the phone-binding check.
     */
    private void checkLoginThenReport() {
        LoginActivity.loginCheck(this, () -> checkMobileThenReport());
    }

    /**
     * Reachable only through the Delete entry, which bindInfo adds after info is set, so
     * info.getId() always has a loaded post. On success the id is broadcast under
     * DELETE_DISCLOSE_CALLBACK before the screen closes; a non-success response leaves the screen
     * as it is.
     */
    private void deleteDisclose() {
        MainApplication.apiService.coffeeDelete(info.getId())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "report");
                    }

                    @Override
                    public void onNext(ResponseEntity data) {
                        if (data.isSuc()) {
                            EventBus.getDefault().post(Integer.valueOf(disclosureId), "DELETE_DISCLOSE_CALLBACK");
                            ToastUtils.showLong("删除成功");
                            finish();
                        }
                    }
                });
    }

    /**
     * Replaces any earlier comment list with a new CommentRecyclerView for this post, passing it
     * the bottom comment bar and the scroll view it works with.
     */
    private void loadComments() {
        mLytCommentParent.removeAllViews();
        CommentParams commentParams = (new CommentParams(CommentParams.CHANGSHUIJIAN_TYPE, "NEWS_BROKE", String.valueOf(disclosureId)));
        CommentRecyclerView recyclerView = new CommentRecyclerView(this, commentParams, mLytBaseComment, mScrollView);
        mLytCommentParent.addView(recyclerView);
    }

    /**
     * Skips a null post or a closing screen. The like state comes from StringSetCache, so a post
     * liked earlier on this device opens already selected and onClick will not like it again.
     * Content is rendered as HTML by RichText, with image taps routed to openImagePreview.
     * Ownership is read from this.info, which loadData's onNext sets to the same object just
     * before the call.
     */
    private void bindInfo(CoffeeInfo info) {
        if (info == null || isFinishing()) return;
        mTvLocation.setVisibility(TextUtils.isEmpty(info.getPhoneProvince()) ? View.GONE : View.VISIBLE);
        mTvUserName.setText(info.getUser());
        mTvCreateTime.setText(info.getCreateTime());
        mTvLocation.setText(info.getPhoneProvince());
        mTvStatementContent.setText(info.getDeclarationContent());
        mTvLike.setText(String.valueOf(info.getLikeCount()));
        mTvLike.setSelected(StringSetCache.newInstance().contains(String.valueOf(info.getId())));
        Glide.with(this).load(info.getUserHeadImgurl()).apply(new RequestOptions().placeholder(R.drawable.disclose_default_user_head)
                .error(R.drawable.disclose_default_user_head).circleCrop()).transition(new DrawableTransitionOptions().crossFade()).thumbnail(0.5f)
                .into(mImgAvatar);
        RichText.from(info.getContent())
                .singleLoad(false)
                .imageClick((imageUrls, position) -> openImagePreview(imageUrls, position))
                .into(mTvContent);
        // Each call appends one entry, so after the single load the menu holds Share plus exactly
        // one of Delete or Report.
        if (this.info.isSelf()) {
            menuItems.add(MENU_DELETE);
        } else {
            menuItems.add(MENU_REPORT);
        }
    }

    /**
     * On failure every AppPrefs entry is cleared and the flow restarts from the login check. On
     * success the report screen opens for the loaded post.
     */
    private void checkMobileThenReport() {
        BindPhoneActivity.mobileCheck(this, getLocalClassName(), new ResultCallback() {
            @Override
            public void onFail() {
                AppPrefs.removeAll(CoffeeActivity.this);
                checkLoginThenReport();
            }

            @Override
            public void onSuccess() {
                AnalyticsEvents.sendEvent("Gossip_ListReport");
                ReportActivity.start(CoffeeActivity.this, info.getId());
            }
        });
    }

    /**
     * The clicked URL is trimmed because the img tags built in loadData put a space before the URL
     * inside src. The trimmed value is then looked up in the post's image list to find the start
     * index, which is -1 if nothing matches.
     */
    private void openImagePreview(List imageUrls, int position) {
        Intent intent = new Intent(this, ImageViewPagerShowActivity.class);
        intent.putExtra("imageIndex", info.getImages().indexOf(((String) imageUrls.get(position)).trim()));
        ArrayList<String> urls = new ArrayList<>(info.getImages());
        intent.putStringArrayListExtra("imageUrlList", urls);
        intent.putExtra("image_source", "from_disclose");
        startActivity(intent);
    }

    /**
     * Used as the Rx filter. It runs on the main thread because observeOn comes before it, so it
     * may show the empty view and hide the comment bar when the response or its body is null.
     * Returning false drops the item, so nothing is bound.
     */
    private boolean hasBody(ResponseEntity<CoffeeInfo> response) throws Exception {
        if (null == response || null == response.getBody()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mLytBaseComment.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    /**
     * 点赞
     */
    private void likeDisclose(String id) {
        // onClick has already updated the view, the cache and the listeners before this request.
        // Success needs no further work; only an error undoes that state.
        MainApplication.apiService.coffeeLike(id)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "like");
                        // Rollback: uncache the id, unselect the button, show the unchanged server
                        // count and broadcast it on the same event onClick used.
                        StringSetCache.newInstance().remove(id);
                        mTvLike.setSelected(false);
                        if (info != null) {
                            mTvLike.setText(String.valueOf(info.getLikeCount()));
                            EventBus.getDefault().post(new int[]{disclosureId, info.getLikeCount()}, "DISCLOSE_LIKE_CHANGED");
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity data) {

                    }
                });
    }

    /**
     * Fetches the post, resubscribing up to three more times on error. It then filters out empty
     * responses and rewrites the content before onNext stores and binds it.
     */
    private void loadData() {
        MainApplication.apiService.getCoffeeInfo(String.valueOf(disclosureId))
                .subscribeOn(Schedulers.io())
                .retry(3)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(this::hasBody)
                .map(response -> {
                    CoffeeInfo coffeeInfo = response.getBody();
                    // Newlines become <br> first, so the placeholder distance test below measures
                    // the HTML text.
                    coffeeInfo.setContent(coffeeInfo.getContent().replaceAll("\n", "<br>"));
                    if (coffeeInfo.getImages() != null) {
                        // an image closely followed by the next one gets a single line break, otherwise two
                        for (int i = 1; i <= coffeeInfo.getImages().size(); i++) {
                            int up = i + 1;

                            // Placeholders are 1-based, so [IMG#i] maps to image i-1, and offsets
                            // are compared before [IMG#i] is replaced. In "[IMG#1][IMG#2]" the
                            // offsets are 0 and 7, so image 1 gets one <br>; with a newline
                            // between them the gap is 7+4=11 and it gets two. A missing next
                            // placeholder makes indexOf return -1, which gives a negative gap and
                            // one <br>. From [IMG#10] on a placeholder is 8 characters, so even
                            // touching placeholders get two.
                            if (up <= coffeeInfo.getImages().size()
                                    && coffeeInfo.getContent().indexOf("[IMG#" + up + "]")
                                    - coffeeInfo.getContent().indexOf("[IMG#" + i + "]")
                                    <= 7) {
                                coffeeInfo.setContent(coffeeInfo.getContent().replace("[IMG#" + i + "]", "<img src=\" " + coffeeInfo.getImages().get(i - 1) + "\" /><br>"));

                            } else {
                                coffeeInfo.setContent(coffeeInfo.getContent().replace("[IMG#" + i + "]", "<img src=\" " + coffeeInfo.getImages().get(i - 1) + "\" /><br><br>"));
                            }
                        }

                        // The last image always takes the two-break branch because there is no
                        // next placeholder to test. Content that ends with an image would
                        // therefore end in <br><br>, and endsWith ensures lastIndexOf finds that
                        // trailing pair.
                        if (coffeeInfo.getContent().endsWith("<br><br>")) {
                            //去掉最后的两个换行符
                            coffeeInfo.setContent(coffeeInfo.getContent().substring(0, coffeeInfo.getContent().lastIndexOf("<br><br>")));
                        }
                    }
                    return coffeeInfo;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CoffeeInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "loadData");
                    }

                    @Override
                    public void onNext(CoffeeInfo data) {
                        info = data;
                        bindInfo(data);
                    }
                });
    }

    /**
     * NEW_TASK lets callers start this screen from a non-Activity Context.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, CoffeeActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Umeng share SDK so its share callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When the application has no activity stack, back opens HomeActivity and closes this
        // screen instead of doing the default back handling.
        if (MainApplication.getInstance().getActivityStack() == null) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onChoose(int position) {
        // The position indexes menuItems in the order the entries were shown, and the label text
        // picks the action.
        String menuItem = menuItems.get(position).toString();
        switch (menuItem) {
            case MENU_REPORT:
                // Report goes through the login and phone checks before ReportActivity opens.
                checkLoginThenReport();
                break;
            case MENU_DELETE:
                AnalyticsEvents.sendEvent("Gossip_ListDelete");
                deleteDisclose();
                break;
            case MENU_SHARE:
                AnalyticsEvents.sendEvent("Gossip_ListShareIcon");
                // Nothing to share while the post is not loaded (or is gone).
                if (info != null)
                    ShareHelper.shareDisclose(this, info.getShareTitle(), info.getShareContent(), info.getShareSmallImgUrl(), String.valueOf(disclosureId));
                break;
        }
    }

    /**
     * Handles every bound click; the share and like actions do nothing until info has loaded.
     */
    @OnClick({R.id.tv_like, R.id.img_back, R.id.ll_share, R.id.rl_comment, R.id.img_more, R.id.img_wechat, R.id.img_circle
            , R.id.img_weibo, R.id.lyt_statement})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_statement:
                RotateAnimation mRotateAnimation;
                // Toggles the statement text. The indicator turns from 0 to 180 degrees on open
                // and from 180 to 360 on close, about its center, over 300 ms at constant speed.
                if (mTvStatementContent.getVisibility() == View.GONE) {
                    mTvStatementContent.setVisibility(View.VISIBLE);
                    mRotateAnimation = new RotateAnimation(0, 180,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);

                } else {
                    mTvStatementContent.setVisibility(View.GONE);
                    mRotateAnimation = new RotateAnimation(180, 360,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                }
                mRotateAnimation.setDuration(300);
                mRotateAnimation.setRepeatCount(0);
                mRotateAnimation.setStartOffset(0);
                mRotateAnimation.setInterpolator(new LinearInterpolator());
                mImgStatementIndicator.startAnimation(mRotateAnimation);
                break;
            case R.id.rl_comment:
                // Alternates between jumping to the top of the comment section and jumping back to
                // the top of the page.
                if (!commentsExpanded) {
                    mScrollView.scrollTo(0, mLytCommentParent.getTop());
                } else {
                    mScrollView.scrollTo(0, 0);
                }
                commentsExpanded = !commentsExpanded;
                break;
            case R.id.img_back:
                CoffeeActivity.this.onBackPressed();
                break;
            case R.id.ll_share:
                if (info != null) {
                    ShareHelper.shareDisclose(this, info.getShareTitle(), info.getShareContent(), info.getShareSmallImgUrl(), String.valueOf(disclosureId));
                }
                break;
            case R.id.img_more:
                // Shows the current menuItems; before the post loads, this is Share only.
                new ChooseBottomSheet(this)
                        .setItems(menuItems)
                        .setOnChooseListener(this)
                        .show();
                AnalyticsEvents.sendEvent("Gossip_TopRightCornerIcon");
                break;
            case R.id.img_wechat:
                // The single-platform buttons pass info.getId(), while the share button and the
                // menu pass disclosureId.
                if (info != null)
                    ShareHelper.shareDiscloseAlone(this, info.getShareTitle(), info.getShareContent(), info.getShareSmallImgUrl(),
                            String.valueOf(info.getId()), ShareDialog.SharePlatform.WECHAT);
                break;
            case R.id.img_circle:
                if (info != null)
                    ShareHelper.shareDiscloseAlone(this, info.getShareTitle(), info.getShareContent(), info.getShareSmallImgUrl(),
                            String.valueOf(info.getId()), ShareDialog.SharePlatform.WECHAT_CIRCLE);
                break;
            case R.id.img_weibo:
                if (info != null)
                    ShareHelper.shareDiscloseAlone(this, info.getShareTitle(), info.getShareContent(), info.getShareSmallImgUrl(),
                            String.valueOf(info.getId()), ShareDialog.SharePlatform.SINA);
                break;
            case R.id.tv_like:
                // The heart animation plays on every tap, but only the first tap on an unliked,
                // loaded post counts as a like.
                mLytPeriscope.addHeart(v);
                if (!v.isSelected() && info != null) {
                    v.setSelected(true);
                    // The shown count is info's count plus one, and info itself is not changed. A
                    // failed request can therefore restore the original number by reading info
                    // again.
                    mTvLike.setText(String.valueOf(info.getLikeCount() + 1));
                    likeDisclose(String.valueOf(disclosureId));
                    //缓存点赞记录
                    StringSetCache.newInstance().put(String.valueOf(disclosureId));
                    //通知列表更新点赞数
                    EventBus.getDefault().post(new int[]{disclosureId, info.getLikeCount() + 1}, "DISCLOSE_LIKE_CHANGED");
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coffee);
        ButterKnife.bind(this);
        RichText.initCacheDir(this);
        // A missing extra yields id 0, which is still requested.
        disclosureId = getIntent().getIntExtra("ID", 0);
        // The result is delivered through a main-thread post after onCreate returns. menuItems,
        // created below, therefore exists before bindInfo appends to it.
        loadData();
        // The collect button is not offered on this screen.
        findViewById(R.id.ll_collect).setVisibility(View.GONE);
        loadComments();
        menuItems = new ArrayList<>();
        menuItems.add(MENU_SHARE);
        HistoryReporter.newInstance().report(disclosureId, 4);
    }

    @Override
    protected void onDestroy() {
        // Releases RichText's resources before the base teardown.
        RichText.recycle();
        super.onDestroy();
    }
}
