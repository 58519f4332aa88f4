/*
 * Sends the delete request for one reply when the user picks the first entry of the comment action
 * popup, shows a loading dialog while the request runs, and closes the popup. The result is
 * handled by DeleteResponseCallback, which reads this listener's owner and position.
 */
package com.velralio.jywh.mine.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.article.comment.popup.CommentMenuPopup;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.mine.entity.ReplyDetailsnfo;
import com.velralio.jywh.utils.dialog.LoadingDialog;

class DeleteItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The adapter whose list and activity the request and callback use.
     */
    final ReplyDetailsAdapter owner;
    /**
     * The row index captured when the popup was opened, not looked up again at tap time.
     */
    final int position;
    final CommentMenuPopup popup;

    DeleteItemClickListener(ReplyDetailsAdapter owner, int position, CommentMenuPopup popup) {
        this.owner = owner;
        this.position = position;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int menuIndex, long id) {
        // Only index 0 acts; ReplyDetailsAdapter.showDeleteMenu builds the popup with a single
        // entry.
        if (menuIndex == 0) {
            // The dialog is keyed by the activity name and 2, the same pair the callback later
            // passes to dismissDialog.
            LoadingDialog.showDialog(owner.activity, ((BaseActivity)owner.activity).activityName, 2, "删除中……");
            NetWorkRequest.getInstance().asyncNetWork(((BaseActivity)owner.activity).activityName, 2, MainApplication.apiService.delComment(owner.getData().get(this.position).getId()), new DeleteResponseCallback(this));
            if (this.popup.isShowing()) {
                this.popup.dismiss();
            }

        }
    }
}
