/*
 * Shows a modal confirm prompt with a message and up to two buttons, and hides each button whose
 * label is empty. The five-argument constructor stores the texts and the listener. onCreate then
 * inflates the layout and initViews binds the stored values. A tap on either button dismisses the
 * dialog and then notifies the listener.
 */
package com.velralio.jywh.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velralio.jywh.R;
import com.velralio.jywh.callback.ConfirmListener;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView infoView;
    private TextView rightView;
    private TextView leftView;

    private ConfirmListener callback;
    private String info;
    private String rightText;
    private String leftText;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor fills the texts and listener that initViews and onClick read, and it
     * fixes the theme and blocks dismissal by touches outside the window.
     */
    public ConfirmDialog(Context context, String info, String rightText, String leftText,
                         ConfirmListener callback) {
        super(context, R.style.UpgradeNoticeDialogStyle);
        this.context = context;
        this.callback = callback;
        this.info = info;
        this.rightText = rightText;
        this.leftText = leftText;
        this.setCanceledOnTouchOutside(false);
    }

    protected ConfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * A null or empty label hides its button with GONE, so passing only rightText gives a
     * single-button dialog. An empty info leaves the layout's own text in place.
     */
    private void initViews() {
        infoView = (TextView) findViewById(R.id.tv_reminder_info);

        leftView = (TextView) findViewById(R.id.tv_left);
        leftView.setOnClickListener(this);
        rightView = (TextView) findViewById(R.id.tv_right);
        rightView.setOnClickListener(this);


        if (!TextUtils.isEmpty(leftText)) {
            leftView.setText(leftText);
        } else {
            leftView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rightText)) {
            rightView.setText(rightText);
        } else {
            rightView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info)) {
            infoView.setText(info);
        }

    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so a listener that opens another
        // dialog does so after this one has started closing.
        switch (v.getId()) {
            case R.id.tv_left:
                dismiss();
                callback.onCancelClick();
                break;

            case R.id.tv_right:
                dismiss();
                callback.onOKClick();
                break;

            default:
                break;
        }

    }

    /**
     * 初始化Dialog样式
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_reminder);
        initViews();
    }

}
