/*
 * Shows the update notice for the update types listed on updateType. initViews shapes the buttons
 * by type. Tapping update on a non-Wi-Fi network switches the same dialog into a download
 * confirmation mode, and the dontNoticeView label then marks that mode for onClick and the back
 * key listener. Starting a download replaces this dialog with an UpdateLoadingDialog and sends the
 * URL to UpgradeService. Context and updateType are static, so creating a new instance changes
 * them for any instance already showing.
 */
package com.velralio.jywh.utils.dialog;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.upgrade.UpgradeService;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.ViewUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;

public class UpgradeInfoDialog extends Dialog implements View.OnClickListener {

    private static Context context;
    private TextView infoView;
    private TextView dontNoticeView;
    private TextView updateNowView;
    private RelativeLayout closeLayout;
    private ImageView closeImage;
    private ImageView topImage;
    private String info;
    private String downloadUrl;
    private LayoutTransition transition;
    private RelativeLayout rootLayout;
    private static int updateType;      //-1停止服务；1非强制更新；2强制更新

    /**
     * Public and static, so the loading dialog created by startDownload can be reached from
     * outside this class; each download replaces it.
     */
    public static UpdateLoadingDialog loadingDialog;

    public UpgradeInfoDialog(Context context) {
        super(context);
        UpgradeInfoDialog.context = context;
    }

    public UpgradeInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        UpgradeInfoDialog.context = context;
    }

    /**
     * Only this constructor sets the text, type and URL that initViews, onClick and startDownload
     * read.
     */
    public UpgradeInfoDialog(Context context, int themeResId, int updateType,
                             String info, String downloadUrl) {
        super(context, themeResId);
        UpgradeInfoDialog.context = context;
        this.info = info;
        UpgradeInfoDialog.updateType = updateType;
        this.downloadUrl = downloadUrl;
    }

    protected UpgradeInfoDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;

    }


    private void initViews() {
        infoView = (TextView) findViewById(R.id.tv_update_info);
        // Lets long release notes scroll inside the text view.
        infoView.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (!TextUtils.isEmpty(info)) {
            ViewUtils.HtmlforTextView(infoView,info);
        }

        closeLayout = (RelativeLayout) findViewById(R.id.rl_update_close);
        closeLayout.setOnClickListener(this);
        closeImage = (ImageView) findViewById(R.id.iv_update_close);
        topImage = (ImageView) findViewById(R.id.iv_update_top);

        dontNoticeView = (TextView) findViewById(R.id.tv_update_dont_notice);
        dontNoticeView.setOnClickListener(this);
        updateNowView = (TextView) findViewById(R.id.tv_update_now);
        updateNowView.setOnClickListener(this);

        // Type -1 keeps only the left button, restyled as an exit button. Type 2 hides the close
        // control and relabels the left button as exit. Type 1 and any other value keep the layout
        // as it is.
        switch (updateType) {
            case -1:
                closeImage.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);

                updateNowView.setVisibility(View.GONE);

                topImage.setBackgroundResource(R.drawable.bg_stop_server_top);
                dontNoticeView.setText(context.getText(R.string.exit_app));
                dontNoticeView.setBackgroundResource(R.drawable.common_bg_pink_btn_selector);
                dontNoticeView.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 2:
                closeImage.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                dontNoticeView.setText(context.getText(R.string.exit_app));
                break;
            default:
                break;
        }

        rootLayout = (RelativeLayout) findViewById(R.id.rl_update);
        transition = new LayoutTransition();
        rootLayout.setLayoutTransition(transition);

    }

    /**
     * Replaces the transition so that removed views shrink vertically over 500 ms while the other
     * phases keep their default animators, then drops the top and close images and relabels both
     * buttons. onClick and the back key test for the download_after label set here to detect this
     * mode. The download_continue label makes the next update tap start the download directly.
     */
    private void showDownloadMode() {
        transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, transition.getAnimator(LayoutTransition.APPEARING));
        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, transition.getAnimator(LayoutTransition.CHANGE_APPEARING));
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f).setDuration(500);
        transition.setAnimator(LayoutTransition.DISAPPEARING, outAnim);
        transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, transition.getAnimator(LayoutTransition.CHANGE_DISAPPEARING));
        rootLayout.setLayoutTransition(transition);
        rootLayout.removeView(topImage);
        rootLayout.removeView(closeImage);

        dontNoticeView.setText(context.getString(R.string.download_after));
        updateNowView.setText(context.getString(R.string.download_continue));

        infoView.setGravity(Gravity.CENTER);
        infoView.setText(context.getString(R.string.download_notice));
    }

    private void startDownload() {
        loadingDialog = new UpdateLoadingDialog(context, R.style.UpgradeNoticeDialogStyle);
        // show runs onCreate, which installs the key listener, so setivclosegone has to come after
        // show or onCreate would put the back-key dismissal back.
        loadingDialog.show();

        // Only forced updates lock the progress dialog; optional ones keep the close icon and the
        // back key.
        if (updateType == 2) {
            loadingDialog.setivclosegone();
            loadingDialog.setCancelable(false); //强提示不能back退出
        }

        loadingDialog.setCanceledOnTouchOutside(false);

        // UpgradeService receives the URL through the action_download action and the downloadUrl
        // extra.
        Intent intent = new Intent(context, UpgradeService.class);
        intent.setAction("action_download");
        intent.putExtra("downloadUrl", downloadUrl);
        context.startService(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_update_dont_notice:
                if (updateType==1) {
                    AnalyticsEvents.sendEvent("UnforceUpdate_NotRemind");
                }
                dismiss();
                // In download mode the left button means download later, so only a forced update
                // exits the app and other types just close. Outside that mode, types -1 and 2 exit
                // the app and type 1 stores the current version name as ignored.
                if (TextUtils.equals(dontNoticeView.getText().toString(), context.getString(R.string.download_after))) {
                    if (updateType == 2) {
                        MainApplication.getInstance().AppExit();
                    }
                } else {
                    switch (updateType){
                        case -1:
                        case 2:
                            MainApplication.getInstance().AppExit();
                            break;
                        case 1:
                            AppPrefs.saveIgnoreVersionName(context, AppUtils.getAppVersionName());
                            break;
                        default:
                            break;
                    }
                }
                break;

            case R.id.tv_update_now:
                if (updateType == 2) {
                    AnalyticsEvents.sendEvent("ForceUpdate_UpdateNow");
                } else {
                    AnalyticsEvents.sendEvent("UnforceUpdate_UpdateNow");
                }

                // The first tap, while the label is still upgrade_now, downloads at once on Wi-Fi,
                // or otherwise switches to download mode without dismissing. Any later label goes
                // straight to the download.
                if (TextUtils.equals(updateNowView.getText().toString(), context.getString(R.string.upgrade_now))) {
                    if (!NetworkUtils.isWifiConnected()) {
                        showDownloadMode();
                        break;
                    } else {
                        dismiss();
                        startDownload();
                    }
                } else {
                    dismiss();
                    startDownload();
                }
                break;

            case R.id.rl_update_close:
                dismiss();
                if (updateType ==1 ) {
                    AnalyticsEvents.sendEvent("UnforceUpdate_Close");
                }
                // Records today's timestamp whatever the type, although the close control is
                // hidden for types -1 and 2.
                AppPrefs.saveLastOpenAppDate(context, CommonUtils.getCurrentDayTimeStamp());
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
        setContentView(R.layout.dialog_upgrade_info);
        initViews();

        setOnKeyListener(new UpgradeKeyListener());
    }

    public class UpgradeKeyListener implements OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // Back is consumed for every type. In download mode it closes the dialog, and for type
            // 1 it closes the dialog and records today's timestamp. For types -1 and 2 outside
            // download mode it does nothing, so those dialogs cannot be backed out of.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (TextUtils.equals(dontNoticeView.getText().toString(),
                        context.getString(R.string.download_after))) {
                    dismiss();

                } else if(updateType==1) {
                    dismiss();
                    AppPrefs.saveLastOpenAppDate(context, CommonUtils.getCurrentDayTimeStamp());
                }
                return true;
            }

            return false;
        }

    }

}
