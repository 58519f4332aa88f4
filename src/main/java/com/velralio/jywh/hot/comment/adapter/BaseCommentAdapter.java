/*
 * Binds top-level comments to rows of a CommentRecyclerView, each row showing avatar, text, like
 * count and up to two inline reply previews, and turns taps into network calls, popups or screen
 * changes. Like and unlike go through NetWorkRequest and, on success, flip the comment's like
 * flag, record or drop its id in AppPrefs and redraw the count. Delete and reply are handed to the
 * recycler view's presenter and input box, along with the data index of the parent row. Tapping
 * "view all replies" opens BaseCommentListActivity for a result and records the row in
 * subAllClickPosition so it can be read back afterwards.
 */
package com.velralio.jywh.hot.comment.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.jinrong.common.base.baseRecycleView.ViewHolder;
import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.article.comment.model.CommentParams;
import com.velralio.jywh.article.comment.model.CommentReply;
import com.velralio.jywh.article.comment.popup.CommentActionPopup;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.common.entity.CommentSystemListInfo;
import com.velralio.jywh.hot.comment.activity.BaseCommentListActivity;
import com.velralio.jywh.hot.comment.view.CommentRecyclerView;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.ViewUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Clicks on child views registered with addOnClickListener in convert arrive in onItemChildClick;
 * the sub-reply delete views use this adapter as a plain View.OnClickListener instead.
 */
public class BaseCommentAdapter extends BaseQuickAdapter<CommentSystemListInfo.DatasBean, BaseViewHolder>
        implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Cast from the constructor argument, so the adapter only works with a BaseActivity; its
     * activityName is passed with each network request.
     */
    BaseActivity activity;
    CommentRecyclerView recyclerView;
    /**
     * Parent row index of the last "view all replies" tap, or -1 until one happens; nothing here
     * resets it after the list screen returns.
     */
    int subAllClickPosition = -1;

    public BaseCommentAdapter(Activity activity, CommentRecyclerView recyclerView) {
        super(R.layout.base_comment_item);
        this.activity = (BaseActivity) activity;
        this.recyclerView = recyclerView;
        // Routes taps on the child views registered in convert to onItemChildClick.
        this.setOnItemChildClickListener(this);
    }

    /**
     * 点赞评论列表
     *
     * @param mComment comment对象
     */
    private void agreeComment(final CommentSystemListInfo.DatasBean mComment, final TextView textView) {
        // Nothing changes locally until the server confirms; on error only the message is toasted,
        // so the count and selected state stay as they were.
        NetWorkRequest.getInstance().asyncNetWork(activity.activityName, 0,
                MainApplication.apiService.agreement_comment(mComment.getId()),
                new NetworkResponse<BaseResponseEntity>() {
                    @Override
                    public void onDataError(int statusCode, int totalStatusCode, String message) {
                        ToastUtils.showShort(message);
                    }

                    @Override
                    public void onDataReady(BaseResponseEntity baseBean) {
                        // The flag is flipped and the id stored before the view is touched, so
                        // setSelected reads the new state; a count of 4 is shown as 5.
                        mComment.setAgreement(!mComment.isAgreement(activity));
                        AppPrefs.addCommentId(activity, mComment.getId());
                        mComment.setAgreementCount(mComment.getAgreementCount() + 1);
                        textView.setSelected(mComment.isAgreement(activity));
                        textView.setText(mComment.getAgreementCount() + "");
                    }
                });
    }

    /**
     * 取消对评论的点赞
     */
    private void cancelAgreement(final CommentSystemListInfo.DatasBean mComment, final TextView textView) {
        NetWorkRequest.getInstance().asyncNetWork(activity.activityName, 1, MainApplication.apiService.cancel_agreement(mComment.getId()),
                new NetworkResponse<BaseResponseEntity>() {
                    @Override
                    public void onDataError(int statusCode, int totalStatusCode, String message) {
                        ToastUtils.showShort(message);
                    }

                    @Override
                    public void onDataReady(BaseResponseEntity baseBean) {
                        // Mirrors agreeComment: after success the id is removed from AppPrefs and
                        // the count drops by one, e.g. 5 to 4.
                        mComment.setAgreement(!mComment.isAgreement(activity));
                        AppPrefs.removeCommentId(activity, mComment.getId());
                        mComment.setAgreementCount(mComment.getAgreementCount() - 1);
                        textView.setSelected(mComment.isAgreement(activity));
                        textView.setText(mComment.getAgreementCount() + "");
                    }
                });
    }

    private void onCommentItemClick(BaseViewHolder holder, int position, View v) {
        // The popup is anchored to the nickname view, not the tapped row; v is not used.
        showCommentMenu(holder.getView(R.id.tv_comment_nikename), position);
    }

    private void openSubReplyList(int position, CommentSystemListInfo.DatasBean mComment, View v) {
        // Stored before the list screen starts so the row can be read through
        // getSubAllClickPosition after it returns.
        subAllClickPosition = position;
        Intent intent = new Intent(activity, BaseCommentListActivity.class);
        CommentParams commentRecyclerViewInfo = recyclerView.getCommentRecyclerViewInfo();
        // The id of the CommentParams returned by the recycler view is set to this parent
        // comment's id before it is sent under the "info" key.
        commentRecyclerViewInfo.setId(mComment.getId());
        intent.putExtra("info", commentRecyclerViewInfo);
        // onActivityResult has to match on BaseCommentListActivity.REPLIES_REQUEST_CODE.
        activity.startActivityForResult(intent, BaseCommentListActivity.REPLIES_REQUEST_CODE);
        // Slides the new screen in from the bottom with no exit animation for the current one.
        activity.overridePendingTransition(R.anim.bottom_in, 0);
    }

    private void showSubCommentMenu(final CommentSystemListInfo.SubList subComment, final CommentSystemListInfo.DatasBean datasBean, TextView anchor, View v) {
        CommentActionPopup popup = new CommentActionPopup(activity, new CommentActionPopup.CommentActionListener() {
            @Override
            public void onCopy() {
                ClipboardManager systemService = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                // The text is copied as a plain text clip. The toast only checks that the
                // clipboard now holds a clip.
                ClipData clip = ClipData.newPlainText("label", subComment.getContent());
                systemService.setPrimaryClip(clip);
                ClipData primaryClip = systemService.getPrimaryClip();
                if (primaryClip != null) {
                    ToastUtils.showShort(activity.getString(R.string.copy_done));
                }
            }

            @Override
            public void onJvbao() {
                ToastUtils.showLong("举报成功，等待管理员审核…");
            }

            @Override
            public void onHuifu() {
                // Second-level reply: the target is the sub-reply, the parent is the top comment,
                // and the row index is the superItemPosition set in bindSubComments.
                CommentReply reply = new CommentReply(
                        CommentReply.ReplyLevel.sendReplySubLeve2,
                        subComment.getId(),
                        datasBean.getId(),
                        subComment.getNickName(),
                        subComment.getContent(),
                        subComment.getSuperItemPosition());
                recyclerView.showInput(reply);
            }
        });
        // Drop-down offset of 260 by -40 pixels from the nickname anchor, the same as for top
        // comments.
        popup.showAsDropDown(anchor, 260, -40);
    }

    private void showCommentMenu(View view, final int position) {
        // Without a stored user token the menu is not shown at all; the login screen opens
        // instead.
        if (TextUtils.isEmpty(CommonPreference.getUserToken(activity))) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            // Read from the current data when the menu opens, using the position captured at bind
            // time.
            CommentSystemListInfo.DatasBean bean = getData().get(position);
            CommentActionPopup popup = new CommentActionPopup(activity, new CommentActionPopup.CommentActionListener() {
                @Override
                public void onCopy() {
                    ClipboardManager systemService = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", bean.getContent());
                    systemService.setPrimaryClip(clip);
                    ClipData primaryClip = systemService.getPrimaryClip();
                    if (primaryClip != null) {
                        ToastUtils.showShort(activity.getString(R.string.copy_done));
                    }
                }

                // Does nothing; the reply entry is hidden below, and top-comment replies go
                // through tv_comment_reply in onItemChildClick.
                @Override
                public void onHuifu() {

                }

                @Override
                public void onJvbao() {
                    ToastUtils.showLong("举报成功，等待管理员审核…");
                }
            });
            popup.getHuifu().setVisibility(View.GONE);
            popup.setTop(false);
            popup.showAsDropDown(view, 260, -40);
        }
    }

    private void bindSubComments(BaseViewHolder holder, CommentSystemListInfo.DatasBean item, final int itemPosition) {
        int count = item.getSubCommentCount();
        LinearLayout contentAdd = holder.getView(R.id.sub_content);
        // Recycled rows keep earlier preview views, so the container is emptied on each bind;
        // without this the previews would pile up.
        contentAdd.removeAllViews();
        if (count > 0) {
            // The link text uses the server count, e.g. 5 gives "查看全部5条回复", while at most two
            // previews are inflated.
            holder.setText(R.id.sub_all_reply, "查看全部" + count + "条回复");
            holder.setOnClickListener(R.id.sub_all_reply, view -> {
                openSubReplyList(itemPosition, item, view);
            });
            List<CommentSystemListInfo.SubList> subComments = item.getSubList();
            // Walks the whole list but inflates only indexes 0 and 1; a shorter list gives fewer
            // previews while the link still shows the full count.
            for (int i = 0; i < subComments.size(); i++) {
                if (i < 2) {
                    CommentSystemListInfo.SubList subComment = subComments.get(i);
                    View commentLayout = LayoutInflater.from(activity).inflate(R.layout.layout_comment_item2_sub, contentAdd, false);
                    TextView tvSubName = (TextView) ViewHolder.get(commentLayout, R.id.sub_name);
                    TextView tvDelete = (TextView) ViewHolder.get(commentLayout, R.id.sub_delete);
                    TextView tvComment = (TextView) ViewHolder.get(commentLayout, R.id.sub_tv_content);
                    tvSubName.setText(subComment.getNickName());
                    tvComment.setText(Html.fromHtml(subComment.getContent()));
                    if (subComment.isDeleteFlag()) {
                        tvDelete.setVisibility(View.VISIBLE);
                    } else {
                        tvDelete.setVisibility(View.GONE);
                    }
                    contentAdd.addView(commentLayout);
                    // Remembers the parent row so delete and reply on this preview can reach the
                    // top comment's position.
                    subComment.setSuperItemPosition(itemPosition);
                    // The tag carries the reply into onClick, which casts it back to SubList.
                    tvDelete.setTag(subComment);
                    tvDelete.setOnClickListener(this);
                    // Tapping the preview body opens the sub-reply menu; unlike top comments,
                    // there is no login check on this path.
                    commentLayout.setOnClickListener(view -> {
                        showSubCommentMenu(subComment, item, tvSubName, view);
                    });
                }
            }
        }
        // setGone shows the view when the flag is true, so the link is visible only when there
        // are replies.
        holder.setGone(R.id.sub_all_reply, count > 0);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentSystemListInfo.DatasBean item) {
        // A null item leaves the recycled row showing whatever it held before.
        if (item == null) {
            return;
        }
        // Converts the adapter position to a data index by removing header rows, e.g. position 3
        // with one header gives 2; the value is fixed at bind time for the listeners below.
        final int itemPosition = holder.getAdapterPosition() - getHeaderLayoutCount();
        bindSubComments(holder, item, itemPosition);
        // Image loading is skipped when CommonUtils.isActivityExist returns false, leaving the
        // view's current image.
        if (CommonUtils.isActivityExist(activity)) {
            Glide.with(activity)
                    .load(item.getHeadImage())
                    .apply(new RequestOptions()
                            .placeholder(BitmapUtils.getRandomHead())
                            .error(BitmapUtils.getRandomHead())
                            .circleCrop())
                    .transition(new DrawableTransitionOptions().crossFade())
                    .thumbnail(0.5f)
                    .into((ImageView) holder.getView(R.id.iv_head));
        }
        holder.setText(R.id.tv_comment_nikename, item.getNickName())
                .setText(R.id.tv_comment_addtime, item.getCreateTime())
                .setText(R.id.tv_comment_content, item.getContent())
                .setText(R.id.tv_comment_favour, item.getAgreementCount() + "");
        // The content is first set as plain text, then handed with the same string to
        // ViewUtils.HtmlforTextView.
        ViewUtils.HtmlforTextView((TextView) holder.getView(R.id.tv_comment_content), item.getContent());
        // The selected state mirrors the like flag so the favour icon matches before any tap.
        holder.getView(R.id.tv_comment_favour).setSelected(item.isAgreement(activity));
        // setGone shows the delete button only when isDeleteFlag is true, as bindSubComments
        // does for the sub-reply delete view.
        holder.setGone(R.id.tv_comment_delete, item.isDeleteFlag())
                .addOnClickListener(R.id.tv_comment_reply)
                .addOnClickListener(R.id.tv_comment_favour)
                .addOnClickListener(R.id.tv_comment_delete);
        // Replaces the earlier row listener, so a recycled row opens the menu for its current
        // index.
        holder.itemView.setOnClickListener(v -> {
            onCommentItemClick(holder, itemPosition, v);
        });
    }

    /**
     * Returns -1 if no "view all replies" link has been tapped yet.
     */
    public int getSubAllClickPosition() {
        return subAllClickPosition;
    }

    @Override
    public void onClick(View v) {
        // Only views tagged in bindSubComments reach the cast; untagged views are ignored.
        if (v.getTag() != null) {
            CommentSystemListInfo.SubList subList = (CommentSystemListInfo.SubList) v.getTag();
            // Passes the reply object and its parent row so the presenter can act on the right
            // preview.
            recyclerView.presenter.delComment(subList.getId(), subList, subList.getSuperItemPosition());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position is used directly as the index into getData().
        CommentSystemListInfo.DatasBean bean = getData().get(position);
        switch (view.getId()) {
            case R.id.tv_comment_favour:
                // The current flag picks the call, so repeated taps alternate between liking and
                // unliking once each call succeeds.
                if (bean.isAgreement(activity)) {
                    cancelAgreement(bean, (TextView) view);
                } else {
                    agreeComment(bean, (TextView) view);
                }
                break;
            case R.id.tv_comment_delete:
                // A null sub-reply marks this as a top-level delete at this row.
                recyclerView.presenter.delComment(bean.getId(), null, position);
                break;
            case R.id.tv_comment_reply://回复评论
                // First-level reply: the comment id is given as both target and parent, with this
                // row's position.
                CommentReply reply = new CommentReply(
                        CommentReply.ReplyLevel.sendReplySubLevel1,
                        bean.getId(),
                        bean.getId(),
                        bean.getNickName(),
                        bean.getContent(),
                        position);
                recyclerView.showInput(reply);
                break;
        }
    }
}
