/*
 * Shows a one-button notice whose text is picked by an integer type. On confirm it dismisses
 * itself and, for types 0 and 1, asks the caller through SoftInputCallback to show the soft
 * keyboard.
 */
package com.velralio.jywh.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velralio.jywh.R;

public class NoticeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private int type;

    private TextView noticeView;
    private TextView confirmView;
    private SoftInputCallback callback;

    public NoticeDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        this.context = context;
        this.type = type;
    }

    /**
     * Only this constructor supplies the callback that onClick uses for types 0 and 1.
     */
    public NoticeDialog(Context context, int themeResId, int type, SoftInputCallback callback) {
        super(context, themeResId);
        this.context = context;
        this.type = type;
        this.callback = callback;
    }

    private void initViews() {
        noticeView = (TextView) findViewById(R.id.tv_notice_info);

        confirmView = (TextView) findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);

        // Type 0 shows the input notice, type 1 the nickname change text and type 2 the poor
        // network text; any other value leaves the layout's own text.
        switch (type) {
            case 0:
                noticeView.setText(R.string.input_notice);
                break;
            case 1:
                noticeView.setText(R.string.change_nickname);
                break;
            case 2:
                noticeView.setText(R.string.network_poor);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Dismisses first for every type, so type 2 only closes the dialog.
        dismiss();
        if (type == 0 || type == 1) {
            callback.showSoftInput();
        }
    }


    /**
     * 初始化Dialog样式
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nickname_modify);
        initViews();
    }

    public interface SoftInputCallback {
        void showSoftInput();
    }
}
