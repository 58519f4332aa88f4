/*
 * Lets the user edit a nickname and submit it to the server. initView wires the back and save
 * views plus a text watcher that shows or hides a delete icon. A save click trims the input, then
 * either shows a notice dialog (empty input or no network) or calls submitNickname. A successful
 * response stores the nickname locally, posts an EventBus event and closes the screen. A data
 * error shows a dialog whose callback clears the field and reopens the keyboard.
 */
package com.velralio.jywh.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.utils.FontManager;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.dialog.NoticeDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;

import org.simple.eventbus.EventBus;

public class NicknameModifyActivity extends BaseActivity {


    private EditText et_nickname;         //昵称输入框
    private ImageView iv_delete_nickname; //删除按钮
    private TextView tv_save;             //保存按钮
    private TextView tv_back;             //返回按钮
    /**
     * Set from the trimmed input on every click, including back; submitNickname and its success
     * callback read it later, so they use the value from the last click.
     */
    private String nickname;              //昵称
    private NoticeDialog tipDialog;       //提示对话框

    private InputMethodManager mInputMethodManager;  //输入法管理器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_modify);
        MainApplication.getInstance().addActivity(this);
        // initView must run after setContentView, because findViewById only finds views in the
        // inflated layout.
        initView();
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        //1.查找控件
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        iv_delete_nickname = (ImageView) findViewById(R.id.iv_delete_nickname);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_back = (TextView) findViewById(R.id.tv_back);

        //2.设置控件
        tv_back.setTypeface(FontManager.getInstance().getTypeFace());

        //3.设置控件监听
        tv_back.setOnClickListener(this);
        // The activity itself is passed as the listener; onClickEvent below tells the two views
        // apart by id.
        tv_save.setOnClickListener(this);

        //4.设置监听
        et_nickname.addTextChangedListener(nicknameWatcher);
    }


    /**
     * 点击事件响应
     */
    @Override
    public void onClickEvent(View v) {

        //0.获取用户昵称
        nickname = et_nickname.getText().toString().trim();

        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_save: //点击保存
                // Because the text was trimmed, input of only spaces counts as empty: "   "
                // becomes "" and shows dialog type 0.
                if (TextUtils.isEmpty(nickname)) {
                    showTipDialog(0);
                } else {
                    // Connectivity is checked before any request; when offline, dialog type 2 is
                    // shown, which is built without a keyboard callback.
                    if (NetworkUtils.isConnected()) {
                        submitNickname();
                    } else {
                        showTipDialog(2);
                    }
                }
                break;
        }

    }

    /**
     * 请求网络提交昵称
     */
    private void submitNickname() {

        //1.构造网络响应
        NetworkResponse<BaseResponseEntity> response = new NetworkResponse<BaseResponseEntity>() {
            //数据错误
            @Override
            public void onDataError(int serviceCode, int subCode, String errMsg) {
                // Type 1 dialog: when its callback runs it clears the field and refocuses it; the
                // server's message is also toasted.
                showTipDialog(1);
                ToastUtils.showShort(errMsg);
            }

            //数据准备
            @Override
            public void onDataReady(BaseResponseEntity entity) {
                // The nickname is stored locally only after the server accepts it, so a failed
                // request leaves the saved value unchanged.
                AppPrefs.saveUserNickName(NicknameModifyActivity.this, nickname);
                // Posts false under the user-info tag so subscribers to that tag can react; the
                // screen then closes.
                EventBus.getDefault().post(false, "com.velralio.jywh.common.modify.user_info");
                finish();
            }
        };

        //2.网络请求
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.apiService.user_setNickName(nickname), response);
    }

    /**
     * 显示提示对话框
     */
    private void showTipDialog(int type) {

        //1.界面已关闭时不显示
        if (isFinishing()) {
            // No dialog is created once the activity is finishing.
            return;
        }

        //2.展示对话框，类型0和1在关闭后重新弹出输入法
        if (type == 0 || type == 1) {
            // Types 0 and 1 get a SoftInputCallback; only type 1 also empties the field and hides
            // the delete icon before refocusing.
            tipDialog = new NoticeDialog(this, R.style.NicknameMOdifyDialogStyle,
                    type, new NoticeDialog.SoftInputCallback() {
                @Override
                public void showSoftInput() {
                    if (type == 1) {
                        et_nickname.setText("");
                        if (iv_delete_nickname.getVisibility() == View.VISIBLE) {
                            iv_delete_nickname.setVisibility(View.GONE);
                        }
                    }
                    et_nickname.setFocusableInTouchMode(true);
                    et_nickname.requestFocus();

                    mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_FORCED raises the keyboard again so the user can retype straight away.
                    mInputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                }
            });
        } else {
            tipDialog = new NoticeDialog(this, R.style.NicknameMOdifyDialogStyle, type);
        }

        //3.显示对话框
        tipDialog.show();
        tipDialog.setCancelable(false); //不点击空白处关闭对话框
    }

    /**
     * 输入文字变化监听器,由无到有时显示,有到无时隐藏
     */
    TextWatcher nicknameWatcher = new TextWatcher() {
        private CharSequence lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty text shows the delete icon; empty text hides it.
            if (!TextUtils.isEmpty(s)) {
                iv_delete_nickname.setVisibility(View.VISIBLE);
                // A new listener replaces the previous one on each change; clicking it empties the
                // field, which calls onTextChanged again with empty text and hides the icon.
                iv_delete_nickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_nickname.setText("");
                    }
                });
            } else {
                iv_delete_nickname.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
