/*
 * Displays the progress of an update download as a bar and a percentage, fed by messages posted to
 * its handler, and closes itself at 100 percent. A close icon and the back key dismiss it until
 * setivclosegone removes both.
 */
package com.velralio.jywh.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velralio.jywh.R;
import com.blankj.utilcode.util.ToastUtils;

public class UpdateLoadingDialog extends Dialog implements View.OnClickListener {

	/**
	 * Static, so every instance shares one value that getmProgress and setmProgress read and
	 * write; it is separate from what the bar displays.
	 */
	public static int progress;
	private Context context;
	private ProgressBar progressBar;
	private TextView valueView;
	private ImageView closeView;
	/**
	 * Bound to the looper of the thread that constructs the dialog. Message what 1 carries the
	 * percent under the key size, and what -1 reports a failure with a toast.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				progressBar.setProgress(msg.getData().getInt("size"));
				String progress = String.valueOf(msg.getData().getInt("size"));
				valueView.setText(progress + "%");
				// Closes only when the value equals 100 exactly; for example, size 99 shows 99%
				// and the dialog stays open.
				if (progress.equals("100") ){
					dismiss();
				}
				break;
			case -1:
				ToastUtils.showShort("下载失败", 1);
				break;
			}
		}
	};

	public UpdateLoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	public UpdateLoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected UpdateLoadingDialog(Context context, boolean cancelable,
								  OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.pgb);
		closeView = (ImageView) findViewById(R.id.iv_update_close);
		closeView.setOnClickListener(this);
		valueView = (TextView) findViewById(R.id.tv_loading_value);
	}

	public int getmProgress() {
		return progress;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_update_close) {
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_upgrade_loading);
		initViews();
		setOnKeyListener(new KeyDismissListener());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Needs onCreate to have run first: before that closeView is null and is skipped, and onCreate
	 * would install the key listener again.
	 */
	public void setivclosegone() {
		if (null != closeView){
			closeView.setVisibility(View.GONE);
		}
		setOnKeyListener(null);
	}

	public void setmProgress(int mProgress) {
		UpdateLoadingDialog.progress = mProgress;
	}

	public class KeyDismissListener implements DialogInterface.OnKeyListener{

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
							 KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				dismiss();
			}
			// Returning false lets the default back handling run as well.
			return false;
		}
	}

}
