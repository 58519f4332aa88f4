/*
 * Binds a list of replies, where the first row also shows the linked article. It handles taps on
 * like, reply, delete and the article block. Likes are sent to the server and, on success, flip
 * the item's selected flag, change the stored liked-id set in AppPrefs and adjust the count.
 * Deletes go through a popup, DeleteItemClickListener and DeleteResponseCallback. A reply whose id
 * equals commentId gets a translucent overlay. The host activity is cast to BaseActivity for
 * request tags and to ReplyDetailsActivity for reply input, so it must be both.
 */
package com.velralio.jywh.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.article.comment.popup.CommentMenuPopup;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.mine.activity.ReplyDetailsActivity;
import com.velralio.jywh.mine.entity.ReplyDetailsnfo;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.WeakContextHandler;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReplyDetailsAdapter extends BaseQuickAdapter<ReplyDetailsnfo.BodyBean.DatasBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Shared with DeleteItemClickListener and DeleteResponseCallback, which read it for request
     * tags, results and finishing.
     */
    Activity activity;
    /**
     * Id of the reply to highlight; while it is null no row matches, because
     * equalsIgnoreCase(null) returns false.
     */
    String commentId;

    public ReplyDetailsAdapter(Activity activity) {
        super(R.layout.item_reply_detail);
        this.activity = activity;
        // The adapter handles its own child clicks in onItemChildClick.
        setOnItemChildClickListener(this);


    }

    /**
     * Request code 0 marks a like; state changes only after the server confirms.
     */
    private void agreeComment(final int position) {

        final ReplyDetailsnfo.BodyBean.DatasBean item = getData().get(position);
        NetWorkRequest.getInstance().asyncNetWork(((BaseActivity) activity).activityName,
                0,
                MainApplication.apiService.agreement_comment(item.getId())
                , new NetworkResponse<BaseResponseEntity>() {
                    @Override
                    public void onDataError(int what, int code, String msg) {
                        ToastUtils.showShort(msg);
                    }

                    @Override
                    public void onDataReady(BaseResponseEntity baseResponseEntity) {
                        // The id is also added to prefs, because convert recomputes selected from
                        // the stored set on every bind.
                        item.setSelected(!item.isSelected());
                        AppPrefs.addCommentId(activity, item.getId());
                        int count = item.getAgreementCount();
                        // For example, 5 becomes 6 and the row at the captured position is
                        // redrawn.
                        item.setAgreementCount(count + 1);
                        notifyItemChanged(position);
                    }
                }
        );
    }

    /**
     * Request code 1 marks an unlike, the mirror of agreeComment.
     */
    private void cancelAgreeComment(final int position) {

        final ReplyDetailsnfo.BodyBean.DatasBean item = getData().get(position);
        NetWorkRequest.getInstance().asyncNetWork(((BaseActivity) activity).activityName,
                1,
                MainApplication.apiService.cancel_agreement(item.getId())
                , new NetworkResponse<BaseResponseEntity>() {
                    @Override
                    public void onDataError(int what, int code, String msg) {
                        ToastUtils.showShort(msg);
                    }

                    @Override
                    public void onDataReady(BaseResponseEntity baseResponseEntity) {
                        item.setSelected(!item.isSelected());
                        AppPrefs.removeCommentId(activity, item.getId());
                        int count = item.getAgreementCount();
                        // For example, 0 minus 1 gives -1, which setAgreementCount clamps back to
                        // 0.
                        item.setAgreementCount(count - 1);
                        notifyItemChanged(position);
                    }
                }
        );
    }

    /**
     * A new popup is built on each tap, and its listener keeps this row's position.
     */
    private void showDeleteMenu(View view, int position) {

        String[] menuStrs = new String[]{"删除"};
        CommentMenuPopup commentMenuPopup = new CommentMenuPopup(activity, menuStrs);

        commentMenuPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        commentMenuPopup.getListView().setOnItemClickListener(new DeleteItemClickListener(this, position, commentMenuPopup));
    }

    @Override
    protected void convert(BaseViewHolder helper, final ReplyDetailsnfo.BodyBean.DatasBean item) {
        // Only the row at adapter position 0 carries the article block.
        boolean flag = helper.getAdapterPosition() == 0;
        if (flag) {
            //话题
            ReplyDetailsnfo.BodyBean.ObjectBean objectBean = item.getObject();
            // Without an object, row 0 shows no article data, but it is still laid out as the
            // first row.
            if (objectBean != null) {

                // Glide loads only while the activity still exists.
                if (CommonUtils.isActivityExist(activity)) {
                    Glide.with(activity)
                            .load(objectBean.getImageUrl())
                            .apply(new RequestOptions()
                                    .placeholder(BitmapUtils.getRandomImg())
                                    .error(BitmapUtils.getRandomImg())
                                    .centerCrop()
                            ).transition(new DrawableTransitionOptions().crossFade()).into((ImageView) helper.getView(R.id.img_reply));
                }
                helper.setText(R.id.tv_title, objectBean.getSummary());
                // The article block becomes clickable only when it was filled.
                helper.addOnClickListener(R.id.wenzhang);
            }

        }

        // The reply button is made invisible on row 0, while the article block is shown only there
        // and removed from layout on every other row.
        helper.setVisible(R.id.tv_reply, !flag);
        helper.setGone(R.id.wenzhang, flag);

        // Selected state comes from the persisted liked ids, so it survives rebinds and new
        // screens.
        item.setSelected(CommonUtils.isAgreementComment(activity, item.getId()));
        TextView tv_favour = helper.getView(R.id.tv_reply_favour);
        tv_favour.setSelected(item.isSelected());
        // Liked and unliked counts use different colours; getColor(int) is the older Resources
        // call without a theme.
        tv_favour.setTextColor(item.isSelected() ? activity.getResources().getColor(R.color.c_ae) : activity.getResources().getColor(R.color.c_42));

        if (CommonUtils.isActivityExist(activity)) {
            Glide.with(activity)
                    .load(item.getHeadImage())
                    .apply(new RequestOptions()
                            .placeholder(BitmapUtils.getRandomHead())
                            .error(R.drawable.disclose_default_user_head)
                            .circleCrop()
                    ).transition(new DrawableTransitionOptions().crossFade()).into((ImageView) helper.getView(R.id.user_head));
        }

        helper.setText(R.id.tv_name, item.getNickName())
                .setText(R.id.tv_reply_favour, String.valueOf(item.getAgreementCount()))
                .setText(R.id.tv_reply_addtime, item.getCreateTime())

                .setText(R.id.tv_reply_content, Html.fromHtml(item.getContent()));

        helper.addOnClickListener(R.id.tv_reply_favour).
                addOnClickListener(R.id.tv_reply_delete).
                addOnClickListener(R.id.tv_reply);
        // The delete button shows only when the server sets deleteFlag.
        helper.setVisible(R.id.tv_reply_delete, item.isDeleteFlag());


        final View mask = helper.getView(R.id.mengceng);
        // Posted 20 ms later so that itemView has been laid out and getHeight returns the row's
        // real height for the overlay.
        WeakContextHandler.getInstance(activity).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (item.getId().equalsIgnoreCase(commentId)) {
                    // -1 is MATCH_PARENT for the width; the height copies the row.
                    mask.setLayoutParams(new RelativeLayout.LayoutParams(-1, helper.itemView.getHeight()));
                    mask.setAlpha(0.4f);
                    mask.setBackgroundColor(activity.getResources().getColor(R.color.reply_item_bg));
                    mask.setVisibility(View.VISIBLE);
                } else {
                    // Bound views are reused, so the overlay must be hidden explicitly on rows
                    // that don't match.
                    mask.setVisibility(View.GONE);
                }
            }
        }, 20);

    }

    public String getCommentId() {
        return commentId;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ReplyDetailsnfo.BodyBean.DatasBean item = getItem(position);
        switch (view.getId()) {

            case R.id.tv_reply_favour:
                // The tap toggles: a liked reply is unliked, any other is liked.
                if (item.isSelected())
                    cancelAgreeComment(position);
                else
                    agreeComment(position);
                break;
            case R.id.tv_reply:
                ((ReplyDetailsActivity) activity).showInput(item.getId(), item);
                break;
            case R.id.tv_reply_delete:
                showDeleteMenu(view, position);
                break;
            case R.id.wenzhang:
                ReplyDetailsnfo.BodyBean.ObjectBean objectBean = item.getObject();
                // Type 1 opens CoffeeActivity; the id must be numeric text or parseInt throws
                // NumberFormatException.
                if (objectBean.getType() == 1) {
                    CoffeeActivity.start(activity, Integer.parseInt(objectBean.getId()));
                    return;
                }

                // Returns null for types 2, 3 and any other unmapped value, and then the tap does
                // nothing.
                Intent intent = objectBean.getintent(activity,objectBean.getType());

                if (intent != null) {

                    // The same id goes under every key the target screens might read, as text for
                    // article and video and as Integer for audio and project, so it must also
                    // parse as a number here.
                    intent.putExtra("article_id", objectBean.getId());
                    intent.putExtra("video_id", objectBean.getId());
                    intent.putExtra("audio_id", Integer.valueOf(objectBean.getId()));
                    intent.putExtra("project_id", Integer.valueOf(objectBean.getId()));
                    activity.startActivity(intent);
                }
                break;
        }
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }


}
