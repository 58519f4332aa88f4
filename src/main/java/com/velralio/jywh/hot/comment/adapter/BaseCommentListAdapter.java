/*
 * Binds the replies of one top comment to rows of the full reply list shown by
 * BaseCommentListActivity. Each row loads an avatar, shows the reply as HTML, and lets the user
 * like or unlike, delete or answer it. Like calls go through NetWorkRequest and on success flip
 * the reply's flag, update AppPrefs and redraw the count, while delete and reply are handed back
 * to the activity. The info object supplies the parent comment id put into new replies.
 */
package com.velralio.jywh.hot.comment.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.article.comment.model.CommentParams;
import com.velralio.jywh.article.comment.model.CommentReply;
import com.velralio.jywh.common.entity.CommentSystemListInfo;
import com.velralio.jywh.hot.comment.activity.BaseCommentListActivity;
import com.velralio.jywh.utils.AppPrefs;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BaseCommentListAdapter extends BaseQuickAdapter<CommentSystemListInfo.SubList, BaseViewHolder> {
    private BaseCommentListActivity activity;
    /**
     * Its id is used as the parent of every reply built in convert.
     */
    CommentParams info;
    public BaseCommentListAdapter(BaseCommentListActivity activity, CommentParams info) {
        super(R.layout.item_reply_comment_list);
        this.activity = activity;
        this.info = info;
    }

    private void agreeReply(CommentSystemListInfo.SubList subComment, TextView textView) {
        // No local change is made until the server confirms; on error only the message is toasted.
        NetWorkRequest.getInstance().asyncNetWork(activity.activityName, 0,
                MainApplication.apiService.agreement_comment(subComment.getId()),
                new NetworkResponse<BaseResponseEntity>() {
                    @Override
                    public void onDataError(int statusCode, int totalStatusCode, String message) {
                        ToastUtils.showShort(message);
                    }

                    @Override
                    public void onDataReady(BaseResponseEntity baseBean) {
                        // Uses the adapter's mContext for the flag and AppPrefs, flipping before
                        // reading back so the icon shows the new state; a count of 2 is shown as
                        // 3.
                        subComment.setAgreement(!subComment.isAgreement(mContext));
                        AppPrefs.addCommentId(mContext, subComment.getId());
                        subComment.setAgreementCount(subComment.getAgreementCount() + 1);
                        textView.setSelected(subComment.isAgreement(mContext));
                        textView.setText(subComment.getAgreementCount() + "");
                    }
                });
    }

    /**
     * 取消对评论的点赞
     */
    private void cancelReplyAgreement(CommentSystemListInfo.SubList subComment, TextView textView) {
        NetWorkRequest.getInstance().asyncNetWork(activity.activityName, 1, MainApplication.apiService.cancel_agreement(subComment.getId()),
                new NetworkResponse<BaseResponseEntity>() {
                    @Override
                    public void onDataError(int statusCode, int totalStatusCode, String message) {
                        ToastUtils.showShort(message);
                    }

                    @Override
                    public void onDataReady(BaseResponseEntity baseBean) {
                        // On success the id leaves AppPrefs and the count drops by one, e.g. 3 to
                        // 2.
                        subComment.setAgreement(!subComment.isAgreement(mContext));
                        AppPrefs.removeCommentId(mContext, subComment.getId());
                        subComment.setAgreementCount(subComment.getAgreementCount() - 1);
                        textView.setSelected(subComment.isAgreement(mContext));
                        textView.setText(subComment.getAgreementCount() + "");
                    }
                });
    }

    @Override
    protected void convert(final BaseViewHolder holder, final CommentSystemListInfo.SubList subComment) {
        // Unlike the top-comment adapter, the load is not guarded by an activity check.
        Glide.with(activity)
                .load(subComment.getHeadImage())
                .apply(new RequestOptions()
                        .placeholder(BitmapUtils.getRandomHead())
                        .error(BitmapUtils.getRandomHead())
                        .circleCrop())
                .transition(new DrawableTransitionOptions().crossFade())
                .thumbnail(0.5f)
                .into((ImageView) holder.getView(R.id.image_reply_head));
        holder.setText(R.id.tv_reply_nickname, subComment.getNickName());
        holder.setText(R.id.tv_reply_content, Html.fromHtml(subComment.getContent()));
        holder.setText(R.id.tv_reply_addtime, subComment.getCreateTime());
        holder.setText(R.id.tv_comment_favour, String.valueOf(subComment.getAgreementCount()));
        // The first row shows one divider and every other row shows the other. setGone shows the
        // view when the condition is true and hides it otherwise.
        holder.setGone(R.id.mViewLine2, holder.getAdapterPosition() == 0);
        holder.setGone(R.id.mViewLine, holder.getAdapterPosition() != 0);
        final TextView favourView = holder.getView(R.id.tv_comment_favour);
        favourView.setSelected(subComment.isAgreement(mContext));
        // The listener is replaced on every bind, so a recycled row acts on its current reply.
        favourView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subComment.isAgreement(mContext)) {
                    cancelReplyAgreement(subComment, favourView);
                } else {
                    agreeReply(subComment, favourView);
                }
            }
        });
        // Registers the content view for the adapter's item-child long-click callback.
        holder.addOnLongClickListener(R.id.tv_reply_content);
        // setVisible hides with INVISIBLE, so the delete view keeps its space when the flag is
        // false.
        holder.setVisible(R.id.tv_reply_delete, subComment.isDeleteFlag());
        holder.setOnClickListener(R.id.tv_reply_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, minus header rows, so it matches the row's
                // current place in the list.
                activity.delComment(subComment.getId(), holder.getAdapterPosition() - getHeaderLayoutCount());
            }
        });
        holder.setOnClickListener(R.id.tv_reply, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Second-level reply with the tapped reply as target and info's id as parent; the
                // row index passed is always 0.
                CommentReply reply = new CommentReply(
                        CommentReply.ReplyLevel.sendReplySubLeve2,
                        subComment.getId(),
                        info.getId(),
                        subComment.getNickName(),
                        subComment.getContent(), 0);
                activity.showInput(reply);
            }
        });
    }
}
