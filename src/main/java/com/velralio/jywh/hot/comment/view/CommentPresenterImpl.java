/*
 * Loads pages of comments, deletes comments and posts replies through MainApplication.apiService,
 * running each request on the io scheduler, binding it to the view's lifecycle and handing results
 * back to the CommentView on the main thread. The only state kept between calls is pageIndex.
 * getData requests the current page and moves to the next one only when that page has items, so
 * repeated calls walk forward through the pages. Delete and reply each show a LoadingDialog keyed
 * by the activity name plus an id (2 for delete, 4 for send) and dismiss that same key when the
 * request ends, whether it succeeds or fails.
 */
package com.velralio.jywh.hot.comment.view;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.article.comment.model.CommentReply;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.common.entity.CommentAddInfo;
import com.velralio.jywh.common.entity.CommentSystemListInfo;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for CommentRecyclerView; article.comment.CommentView is the presenter contract
 * (getData, getMoreData, sendReply, delComment).
 */
public class CommentPresenterImpl  implements com.velralio.jywh.article.comment.CommentView {
    private BaseActivity activity;
    private CommentView view;
    /**
     * Page that the next getData call requests. It starts at 1 and grows only after a non-empty
     * page, so a value of 1 also means nothing has loaded yet; loadNoData relies on this to tell
     * an empty list from the end of the list.
     */
    private int pageIndex = 1;


    public CommentPresenterImpl(BaseActivity activity, CommentView view) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void getData() {
        // The filter drops null responses and responses without a body, so onNext can call getBody
        // without checking. A response dropped this way reaches neither onNext nor onError.
        MainApplication.apiService
                .getCommentSystemList(view.getCommentRecyclerViewInfo().getType(),
                        view.getCommentRecyclerViewInfo().getObjectId(), pageIndex)
                .subscribeOn(Schedulers.io())
                .compose(view.bindToLife())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(responseEntity -> responseEntity != null && responseEntity.getBody() != null)
                .subscribe(new BaseObserver<ResponseEntity<CommentSystemListInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        view.loadNetError();
                    }

                    @Override
                    public void onNext(ResponseEntity<CommentSystemListInfo> responseEntity) {
                        // Example: at pageIndex 1, three returned comments are shown and pageIndex
                        // becomes 2. A null or empty list at pageIndex 1 reports an empty first
                        // page, while at pageIndex 3 it means earlier pages held everything.
                        if (responseEntity.getBody().getDatas() != null && responseEntity.getBody().getDatas().size() > 0) {
                            pageIndex++;
                            view.loadData(responseEntity.getBody().getDatas());
                        } else {
                            view.loadNoData(pageIndex == 1);
                        }
                    }
                });
    }

    @Override
    public void getMoreData() {

    }

    @Override
    public void delComment(String commentId, CommentSystemListInfo.SubList subList, int position) {
        // Dialog id 2 must match both dismiss calls below, so the dialog closes after a failed
        // request as well as a successful one.
        LoadingDialog.showDialog(activity, activity.activityName, 2, "删除中……");
        MainApplication.apiService
                .delComment2(commentId)
                .subscribeOn(Schedulers.io())
                .compose(view.bindToLife())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponseEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        view.delCommentFinish(false,subList,position);
                        LoadingDialog.dismissDialog(  activity.activityName, 2);
                    }

                    @Override
                    public void onNext(BaseResponseEntity responseEntity) {
                        // Any response that reaches onNext counts as a successful delete, and its
                        // message is toasted unchanged.
                        ToastUtils.showShort(responseEntity.getMessage());
                        view.delCommentFinish(true,subList,position);
                        LoadingDialog.dismissDialog(  activity.activityName, 2);

                    }
                });
    }

    @Override
    public void sendReply(CommentReply reply) {
        // A null reply returns before the dialog is shown, so no dismiss is owed.
        if (reply == null) {
            return;
        }
        LoadingDialog.showDialog(activity, activity.activityName, 4, activity.getString(R.string.comment_sending));
        // A Java switch on a String throws NullPointerException if getCommentType returns null.
        // Unknown types send no analytics event, but the request still goes out.
        switch (reply.getCommentType()) {
            case "ARTICLE":
                AnalyticsEvents.sendEvent("Article_WriteComment");
                break;
            case "AUDIO":
                AnalyticsEvents.sendEvent("Audio_WriteComment");
                break;
            case "VIDEO":
                AnalyticsEvents.sendEvent("Video_WriteComment");
                break;
            case "SPECIALTOPIC":
                AnalyticsEvents.sendEvent("Special_WriteComment");
                break;
            default:
                break;
        }
        MainApplication.apiService
                .commentAddAll(reply.getToken(), reply.getObjectId(), reply.getCommentType(),
                        reply.getComment(), reply.getParentId(), reply.getRootId())
                .subscribeOn(Schedulers.io())
                .compose(view.bindToLife())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CommentAddInfo>() {

                    @Override
                    public void onNext(CommentAddInfo commentAddInfo) {
                        // Only retCode 200 notifies the view. Other codes just toast the server
                        // message, leaving the view's input as it was.
                        if (commentAddInfo.getRetCode() == 200) {
                            view.sendReplyFinish(commentAddInfo, reply);
                        } else {
                            ToastUtils.showShort(commentAddInfo.getMessage());
                        }
                        // Dismissed after both branches so the sending dialog never stays open
                        // once a response arrives.
                        LoadingDialog.dismissDialog(  activity.activityName, 4);

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissDialog(  activity.activityName, 4);
                        ToastUtils.showShort("回复发送失败，请重试");
                    }
                });
    }

}
