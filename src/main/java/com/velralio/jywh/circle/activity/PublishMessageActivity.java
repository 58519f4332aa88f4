/*
 * Lets a user write a note on a topic, tied to the positive or the negative side. start puts the
 * topic id and an idea into the intent. onCreate either locks the radio group to that side or
 * leaves it free. The send button runs publish only after LoginActivity.loginCheck succeeds.
 * publish reads the side from the checked button, checks side then content, and posts through
 * apiService. The screen closes only when the server reports success.
 */
package com.velralio.jywh.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 发表话题笔记：已投票时观点固定为所投一方，未投票时先选正方或反方
 */
public class PublishMessageActivity extends BaseActivity {

    /**
     * Intent keys shared by start and onCreate.
     */
    private static final String TOPIC_ID_KEY = "TOPIC_ID";
    private static final String IDEA_KEY = "IDEA";

    private int topicId;
    private EditText mEdtContent;
    private RadioGroup mRgSide;

    /**
     * Opens the editor with no side chosen, so the user picks one.
     */
    public static void start(Context context, int topicId) {
        // -1 is the no-side value that onCreate and selectedIdea also use.
        start(context, topicId, -1);
    }

    /**
     * @param idea TopicDetailActivity.POSITIVE or NEGATIVE; the side is then fixed
     */
    public static void start(Context context, int topicId, int idea) {
        Intent starter = new Intent(context, PublishMessageActivity.class);
        starter.putExtra(TOPIC_ID_KEY, topicId);
        starter.putExtra(IDEA_KEY, idea);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_message);
        if (tv_Logo != null) {
            tv_Logo.setText("发表观点");
        }
        topicId = getIntent().getIntExtra(TOPIC_ID_KEY, 0);
        // -1 when the extra is missing as well, which leaves the side open.
        int idea = getIntent().getIntExtra(IDEA_KEY, -1);
        mEdtContent = findViewById(R.id.et_message_content);
        mRgSide = findViewById(R.id.rg_side);
        RadioButton positive = findViewById(R.id.rb_positive);
        RadioButton negative = findViewById(R.id.rb_negative);
        // Any other value, including -1, leaves both buttons enabled.
        if (idea == TopicDetailActivity.POSITIVE || idea == TopicDetailActivity.NEGATIVE) {
            // Already voted: the note goes with that side only.
            mRgSide.check(idea == TopicDetailActivity.POSITIVE ? R.id.rb_positive : R.id.rb_negative);
            // Disabling both buttons keeps the user from changing the pre-checked side.
            positive.setEnabled(false);
            negative.setEnabled(false);
        }
        // this::publish acts as the SuccessCallback, so publish runs only when loginCheck calls it
        // back.
        findViewById(R.id.tv_message_send).setOnClickListener(v -> LoginActivity.loginCheck(this, this::publish));
    }

    /**
     * Maps the checked button to an idea value. With nothing checked, getCheckedRadioButtonId
     * returns -1, which matches neither id, so the result is -1.
     */
    private int selectedIdea() {
        int checked = mRgSide.getCheckedRadioButtonId();
        if (checked == R.id.rb_positive) {
            return TopicDetailActivity.POSITIVE;
        } else if (checked == R.id.rb_negative) {
            return TopicDetailActivity.NEGATIVE;
        }
        return -1;
    }

    private void publish() {
        // Trimmed, so text made only of spaces counts as empty.
        String content = mEdtContent.getText().toString().trim();
        int idea = selectedIdea();
        // The side is checked before the content, so with both missing only the side toast
        // appears.
        if (idea == -1) {
            ToastUtils.showShort("请选择你的观点");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入内容");
            return;
        }
        // The dialog is keyed by activityName and id 1; both callbacks dismiss with the same pair.
        LoadingDialog.showDialog(this, activityName, 1, "发表中……");
        // No picture is attached, so imgUrl is left out of the request.
        MainApplication.apiService.addMessage(String.valueOf(topicId), content, null, idea)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "addMessage");
                        LoadingDialog.dismissDialog(activityName, 1);
                        ToastUtils.showShort("发表失败,请重试!");
                    }

                    @Override
                    public void onNext(ResponseEntity data) {
                        LoadingDialog.dismissDialog(activityName, 1);
                        // On failure the screen stays open with the typed text, so the user can
                        // retry after reading the server message.
                        if (data.isSuc()) {
                            // TopicDetailActivity reloads its notes when it resumes.
                            ToastUtils.showShort(TextUtils.isEmpty(data.getMessage()) ? "发表成功" : data.getMessage());
                            finish();
                        } else {
                            ToastUtils.showShort(data.getMessage());
                        }
                    }
                });
    }
}
