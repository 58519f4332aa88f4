/*
 * Binds a list of comment records to swipeable rows and handles the actions on each row. A tap on
 * the like count sends a like or unlike request, and a tap on the text opens a bottom popup menu
 * that leads either to a report confirmation or to deleting the comment. getView wires each row's
 * listeners and refreshes currentUserId, and a text tap sets clickedPosition; showCommentMenu and
 * deleteComment read both fields afterwards. Network success callbacks change the shared comments
 * list in place and call notifyDataSetChanged, and a deletion is also reported through the
 * DeleteCallback. The requestPending flag lets only one like or unlike request run at a time
 * across all rows.
 */
package com.velralio.jywh.comment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.callback.ConfirmListener;
import com.velralio.jywh.callback.DeleteCallback;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.common.entity.CommentListInfo;
import com.velralio.jywh.glide.CommentMenuPopup;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.ViewUtils;
import com.velralio.jywh.utils.dialog.ConfirmDialog;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.velralio.jywh.utils.transform.HeadTransformation;
import com.velralio.jywh.widgets.swipelistview.SwipeView;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    public static final int MODE_SELF = 1;
    public static final int MODE_OTHER= 2;
    private CommentMenuPopup selfUserMenu;
    private CommentMenuPopup otherUserMenu;
    /**
     * The popup last shown by showCommentMenu, either selfUserMenu or otherUserMenu; its item
     * handler checks and dismisses it through this field.
     */
    private CommentMenuPopup menu;
    private BaseActivity activity;
    /**
     * Kept by reference, so the removals and renumbering done in deleteComment change the caller's
     * list object too.
     */
    private List<CommentListInfo.BodyBean.DatasBean>comments;
    private int mode;
    /**
     * Reloaded from AppPrefs on every getView call and compared with a comment's user id to choose
     * which menu to show.
     */
    private String currentUserId;
    /**
     * Row position of the last tapped comment text; deleteComment uses it as the index to remove.
     */
    private int clickedPosition;
    private DeleteCallback callback;
    private LayoutInflater inflater;
    /**
     * Set when a like or unlike request starts and cleared in both of its callbacks; while it is
     * set, taps on the like count of any row are ignored.
     */
    private  boolean requestPending = false;
    private String sourceType;
    /**
     * Anchor view the popup menus are shown against, at its bottom edge.
     */
    private View parentView;

    public CommentListAdapter(BaseActivity activity, String sourceType, View parentView, List<CommentListInfo.BodyBean.DatasBean> comments, DeleteCallback callback, int mode, CommentMenuPopup otherUserMenu, CommentMenuPopup selfUserMenu) {
        this.activity = activity;
        this.sourceType = sourceType;
        this.parentView = parentView;
        this.comments = comments;
        this.callback = callback;
        this.mode = mode;
        this.otherUserMenu = otherUserMenu;
        this.selfUserMenu = selfUserMenu;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * 评论点赞
     */
    private void likeComment(final CommentListInfo.BodyBean.DatasBean comment) {

        // On success the like flag is flipped, the id is recorded in AppPrefs, and the count
        // string is parsed and raised by one, e.g. "5" becomes "6", so the count must hold an
        // integer. On error only a toast is shown and the comment is left as it was. Either way
        // requestPending is cleared so the next tap can send a request.
        NetWorkRequest.getInstance().asyncNetWork(activity.getActivityName(), 2, MainApplication.apiService.agreement_comment(comment.getId()), new NetworkResponse<BaseResponseEntity>() {
            @Override
            public void onDataError(int errCodeMy, int errCodeNetWork, String errorMsg) {
                ToastUtils.showShort(errorMsg);
                requestPending = false;
            }

            @Override
            public void onDataReady(BaseResponseEntity data) {
                comment.setAgreement(!comment.isAgreement());
                AppPrefs.addCommentId(activity, comment.getId());
                int before = Integer.valueOf(comment.getAgreementCount());
                int after = before + 1;
                comment.setAgreementCount(String.valueOf(after));
                notifyDataSetChanged();
                requestPending = false;
            }
        });
    }

    /**
     * 取消点赞
     */
    private void unlikeComment(final CommentListInfo.BodyBean.DatasBean comment) {
        // Mirror of likeComment: on success the flag is flipped, the id is removed from AppPrefs
        // and the count is lowered by one, e.g. "6" becomes "5"; on error only a toast is shown.
        NetWorkRequest.getInstance().asyncNetWork(activity.getActivityName(), 3, MainApplication.apiService.cancel_agreement(comment.getId()), new NetworkResponse<BaseResponseEntity>() {
            @Override
            public void onDataError(int errCodeMy, int errCodeNetWork, String errorMsg) {
                ToastUtils.showShort(errorMsg);
                requestPending = false;
            }

            @Override
            public void onDataReady(BaseResponseEntity data) {
                comment.setAgreement(!comment.isAgreement());
                AppPrefs.removeCommentId(activity, comment.getId());
                int before = Integer.valueOf(comment.getAgreementCount());
                int after = before - 1;
                comment.setAgreementCount(String.valueOf(after));
                notifyDataSetChanged();
                requestPending = false;
            }
        });
    }

    /**
     * Deletes the comment on the server behind a loading dialog, and the same key 4 is used to
     * show and to dismiss that dialog, so the two must match.
     */
    private void deleteComment(final CommentListInfo.BodyBean.DatasBean comment, final int position) {
        LoadingDialog.showDialog(activity, activity.getActivityName(), 4, "删除中……");
        NetWorkRequest.getInstance().asyncNetWork(activity.getActivityName(), 4, MainApplication.apiService.delComment(comment.getId()), new NetworkResponse<BaseResponseEntity>() {
            @Override
            public void onDataError(int errCodeMy, int errCodeNetWork, String errorMsg) {
                ToastUtils.showShort(errorMsg);
                LoadingDialog.dismissDialog(activity.getActivityName(), 4);
            }

            @Override
            public void onDataReady(BaseResponseEntity data) {
                LoadingDialog.dismissDialog(activity.getActivityName(), 4);
                ToastUtils.showShort(data.getMessage());
                // Each comment above the deleted one has its showIndex lowered by one, so the
                // floors stay consecutive: with floors 5,4,3,2,1 and position 2 deleted, rows 0
                // and 1 become 4 and 3 and the list reads 4,3,2,1. Comments below the deleted one
                // keep their numbers.
                for (int i = position - 1; i >= 0; i--) {
                    int before;
                    int after;
                    CommentListInfo.BodyBean.DatasBean itemComment = comments.get(i);
                    before = Integer.valueOf(itemComment.getShowIndex());
                    after = before - 1;
                    comments.get(i).setShowIndex(String.valueOf(after));
                }
                // Removal comes after renumbering because the loop indexes the list as it was
                // before the delete.
                comments.remove(position);
                notifyDataSetChanged();
                callback.onDelSuccess();
            }
        });
    }


    /**
     * 评论操作菜单
     */
    private void showCommentMenu(String objUserId, CommentListInfo.BodyBean.DatasBean comment) {
        // Without a stored user token the login screen opens and no menu is shown.
        if (TextUtils.isEmpty(CommonPreference.getUserToken(activity))) {
            startLogin();
            return;
        }
        // TextUtils.equals treats two nulls as equal, so a null author id matches a null current
        // id and selects the owner's menu.
        if (TextUtils.equals(objUserId, currentUserId)) {
            menu = selfUserMenu;
        } else {
            menu = otherUserMenu;
        }
        // The popup is shown first and its listener set afterwards; each call replaces the
        // listener, so it acts on the comment from the latest tap.
        menu.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        menu.setOnItemClickListener(new CommentMenuAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int position, String tag) {
                // Only the first item of either menu acts; taps on other items do nothing and
                // leave the popup open.
                if (position != 0) {
                    return;
                }
                // The tag is the target string that CommentMenuAdapter passes with each click, so
                // the branch follows that string and not which popup field was chosen.
                if (tag.equals("user_diff_state")) {
                    // Reporting asks for confirmation; OK only shows a toast and refreshes the
                    // list, and no request is sent here.
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity, activity.getString(R.string.repost_notice), activity.getString(R.string.dialog_ok), activity.getString(R.string.dialog_cancel), new ConfirmListener() {
                        @Override
                        public void onCancelClick() {
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onOKClick() {
                            ToastUtils.showShort("举报成功，等待管理员审核…");
                            switch (mode) {
                                case MODE_SELF:
                                    break;
                                case MODE_OTHER:
                                    break;
                            }
                            notifyDataSetChanged();
                        }
                    });
                    confirmDialog.show();
                    if (menu.isShowing()) {
                        menu.dismiss();
                    }
                } else if (tag.equals("user_same_state")) {
                    if(TextUtils.isEmpty(CommonPreference.getUserToken(activity))){
                        startLogin();
                    }
                    // Deletes at clickedPosition, which the text tap that opened this menu set,
                    // rather than searching the list for the comment.
                    if (comment != null) {
                        deleteComment(comment, clickedPosition);
                        switch (mode) {
                            case MODE_SELF:
                                break;
                            case MODE_OTHER:
                                break;
                        }
                    }
                    if (menu.isShowing()) {
                        menu.dismiss();
                    }
                }


            }
        });
    }

    private void startLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public CommentListInfo.BodyBean.DatasBean getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are SwipeView instances whose tag holds the CommentViewHolder created when
        // the row was first inflated.
        SwipeView swipeView = (SwipeView) convertView;
        CommentViewHolder holder;
        if (swipeView == null) {
            View itemView = inflater.inflate(R.layout.layout_comment_item, null);
            swipeView = new SwipeView(activity);
            swipeView.setContentItemView(itemView);
            holder = new CommentViewHolder(swipeView);
            swipeView.setTag(holder);
        } else {
            holder = (CommentViewHolder) swipeView.getTag();
        }
        final CommentListInfo.BodyBean.DatasBean comment = getItem(position);

        // A null entry is returned without any of its views being set.
        if (comment == null)
        {
            return swipeView;
        }

        CommentListInfo.BodyBean.DatasBean.UserInfoBean userInfo = comment.getUserInfo();

        if(userInfo != null)
        {
            // The avatar is loaded only for a non-empty URL that contains "http" and only while
            // the activity still exists; a URL that fails the check clears the image instead.
            if (!TextUtils.isEmpty(userInfo.getHeadImgurl()) && userInfo.getHeadImgurl().contains("http")) {
                if(CommonUtils.isActivityExist(activity)) {
                    Glide.with(activity).load(userInfo.getHeadImgurl())
                            .apply(new RequestOptions()
                                    .placeholder(BitmapUtils.getRandomHead())
                                    .error(BitmapUtils.getRandomHead())
                                    .circleCrop()
                                    .transform(new HeadTransformation(activity)))
                            .transition(new DrawableTransitionOptions().crossFade())
                            .thumbnail(0.5f)
                            .into(holder.avatarView);
                }
            } else {
                holder.avatarView.setImageDrawable(null);
            }

            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                holder.nicknameView.setText(userInfo.getNickName());
            } else {
                holder.nicknameView.setText("");
            }

        }

        if (!TextUtils.isEmpty(comment.getCreateTime())) {
            // The last three characters are dropped before formatting, e.g. a 13-character value
            // keeps its first 10; the string must be at least 3 characters long or substring
            // throws.
            String comTime = comment.getCreateTime().substring(0, comment.getCreateTime().length() - 3);
            holder.timeView.setText(CommonUtils.dateFormat(comTime));
        } else {
            holder.timeView.setText("");
        }

        if (!TextUtils.isEmpty(comment.getAgreementCount())) {
            holder.favourView.setText(comment.getAgreementCount());
        } else {
            holder.favourView.setText("");
        }

        if (!TextUtils.isEmpty(comment.getContent())) {
            holder.contentView.setText(comment.getContent());
            ViewUtils.HtmlforTextView(holder.contentView, comment.getContent());
        } else {
            holder.contentView.setText("");
        }

        // The floor label is showIndex followed by the 楼 suffix; deleteComment keeps these numbers
        // current.
        holder.floorView.setText(comment.getShowIndex() + "楼");
        holder.favourView.setSelected(comment.isAgreement());
        // Listeners are set again on every bind so that a recycled row acts on its current
        // comment.
        holder.favourView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared flag drops taps while any like request is running; the comment's
                // current like state decides between unlike and like.
                if (!requestPending) {
                    requestPending = true;
                    if (comment.isAgreement()) {
                        if (TextUtils.equals(sourceType, "article_tag")) {
                        } else if (TextUtils.equals(sourceType, "disclose_tag")) {
                        }
                        unlikeComment(comment);
                    } else {
                        if (TextUtils.equals(sourceType, "article_tag")) {
                        } else if (TextUtils.equals(sourceType, "disclose_tag")) {
                        }
                        likeComment(comment);
                    }
                }
            }
        });

        // Refreshed on each bind, so the menu choice uses the id stored when a row was last bound.
        currentUserId = AppPrefs.getUserId(activity);

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the menu opens, because the delete branch reads this field
                // rather than looking up the comment's index.
                clickedPosition = position;
                showCommentMenu(comment.getUserId(), comment);
            }
        });
        return swipeView;
    }

    /**
     * Holds the row's views, found once in the inflated layout, so rebinding needs no further
     * findViewById lookups.
     */
    class CommentViewHolder {
        public ImageView avatarView;
        public TextView nicknameView;
        public TextView floorView;
        public TextView timeView;
        public TextView favourView;
        public TextView contentView;

        CommentViewHolder(View itemView) {
            avatarView = (ImageView) itemView.findViewById(R.id.iv_head);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_comment_nikename);
            floorView = (TextView) itemView.findViewById(R.id.tv_comment_floor);
            timeView = (TextView) itemView.findViewById(R.id.tv_comment_addtime);
            favourView = (TextView) itemView.findViewById(R.id.tv_comment_favour);
            contentView = (TextView) itemView.findViewById(R.id.tv_comment_content);
        }
    }
}
