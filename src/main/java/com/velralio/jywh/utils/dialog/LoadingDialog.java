/*
 * Provides a loading popup with an animated image and an optional message, plus a static registry
 * that tracks showing dialogs by a string sign and an integer code. showDialog creates and shows
 * one dialog per sign and code pair and records it in dialogMap. dismissDialog closes one code, or
 * every code under a sign. Each dialog's dismiss listener removes its own entry, so the registry
 * stays in step whether the dialog is closed through dismissDialog, by a cancel, or directly.
 */
package com.velralio.jywh.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.jywh.R;
import com.velralio.jywh.utils.CommonUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自定义缓冲提示框
 */
public class LoadingDialog extends Dialog{
    /** 存取所有正在显示的dialog */
    public static Map<String, Map<Integer, Dialog>> dialogMap = new ConcurrentHashMap<String, Map<Integer, Dialog>>();

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Builds the dialog but does not show it. setContentView runs before setMessage so the message
     * view exists to receive the text, and an empty message keeps the layout's default.
     */
    public static LoadingDialog createDialog(Context context, String message){
        LoadingDialog dialog = new LoadingDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.dialog_custom_progress);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        if(!TextUtils.isEmpty(message)){
            dialog.setMessage(message);
        }
        return dialog;
    }

    /**
     * Returns true only when a code was given and other codes still remain under the sign; every
     * path that empties or drops the sign returns false. Dismissing inside the loop fires each
     * dialog's dismiss listener, which removes entries from the same map, and the
     * ConcurrentHashMap iterator tolerates that without throwing.
     */
    public static boolean dismissDialog(String sign, Integer code) {
        if (sign == null) return false;

        Map<Integer, Dialog> map = dialogMap.get(sign);
        if (map == null) return false;

        if (code == null) {
            for (Map.Entry<Integer, Dialog> entry : map.entrySet()) {
                Dialog dg = entry.getValue();
                if (dg != null) {
                    dg.dismiss();
                    Log.e("dismiss","tag=="+sign);
                }
            }
            dialogMap.remove(sign);
            return false;
        } else {
            if (map.containsKey(code)) {
                Dialog dg = map.get(code);
                if (dg != null) {
                    dg.dismiss();
                    Log.e("dismiss","code=="+code);
                }
                map.remove(code);
            }
            if (map.size() == 0) {
                dialogMap.remove(sign);
                return false;
            }
            return true;
        }
    }

    /**
     * Does nothing for a null sign, for a sign and code pair already registered, or when the
     * activity no longer exists, so repeated calls with the same pair show only one dialog.
     */
    public static void showDialog(final Activity activity, final String sign, final int code, String hint) {
        if (sign == null)
            return;

        Map<Integer, Dialog> map = dialogMap.get(sign);
        if (map != null && map.containsKey(code))
            return;

        if (!CommonUtils.isActivityExist(activity))
            return;
        final Dialog dialog = createDialog(activity, hint);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!CommonUtils.isActivityExist(activity))
                    return;
                dismissDialog(sign, code);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                Map<Integer, Dialog> m = dialogMap.get(sign);
                // The identity check keeps a stale dialog from removing a newer dialog that was
                // registered later under the same sign and code.
                if (m != null && m.get(code) == dialog) {
                    m.remove(code);
                    if (m.isEmpty()) {
                        dialogMap.remove(sign);
                    }
                }
            }
        });
        dialog.show();
        if (map == null) {
            map = new ConcurrentHashMap<Integer, Dialog>();
            map.put(code, dialog);
            dialogMap.put(sign, map);
        } else {
            map.put(code, dialog);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        // Runs on every focus change, gaining or losing, and starts the frame animation of the
        // image from the layout set in createDialog.
        ImageView imageView = (ImageView) findViewById(R.id.iv_dialog_img);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    /**
     * 提示内容
     */
    public void setMessage(String strMessage){
        TextView tvMsg = (TextView)this.findViewById(R.id.tv_dialog_msg);

        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }
    }

}
