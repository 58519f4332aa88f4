/*
 * Handles the server's answer to a reply delete started by DeleteItemClickListener: it closes the
 * loading dialog and toasts the message. On success it either ends the screen or removes the
 * deleted row from the adapter, based on the row index stored in the listener.
 */
package com.velralio.jywh.mine.adapter;

import android.app.Activity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.mine.activity.ReplyDetailsActivity;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.blankj.utilcode.util.ToastUtils;

class DeleteResponseCallback implements NetworkResponse<BaseResponseEntity> {
    final DeleteItemClickListener listener;

    DeleteResponseCallback(DeleteItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDataError(int requestCode, int errCode, String msg) {
        ToastUtils.showShort(msg);
        // The dismiss key must match the one used in showDialog, or the dialog stays on screen.
        LoadingDialog.dismissDialog(((BaseActivity)listener.owner.activity).activityName, 2);
    }

    @Override
    public void onDataReady(BaseResponseEntity baseResponseEntity) {
        LoadingDialog.dismissDialog(((BaseActivity)listener.owner.activity).activityName, 2);
        ToastUtils.showShort(baseResponseEntity.getMessage());
        // Row 0 is the one ReplyDetailsAdapter draws with the linked article, so deleting it ends
        // the screen with RESULT_OK instead of removing a row.
        if (listener.position == 0) {
            listener.owner.activity.setResult(Activity.RESULT_OK);
            listener.owner.activity.finish();
        } else {
            // Removes by the index captured when the menu opened; the list is redrawn in full and
            // the activity is told the data changed.
            listener.owner.getData().remove(listener.position);
            listener.owner.notifyDataSetChanged();
            ((ReplyDetailsActivity)listener.owner.activity).setChange(true);
        }

    }
}
