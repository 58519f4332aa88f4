/*
 * Chat-style feedback screen that shows the user's messages (type 1) and replies (type 0) in one
 * RecyclerView. Sending adds the text to the list at once, clears the input and posts it to the
 * server. On success the whole list is reloaded from the server. On failure the added item is
 * removed and the text is put back into the input. onCreate builds the toolbar and adapter before
 * the first load, because loadFeedbackList writes into the adapter. Tapping the title, a list item
 * or back hides the soft keyboard.
 */
package com.velralio.jywh.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.mine.entity.FeedBackInfo;
import com.velralio.jywh.mine.entity.FeedBackInfoSend;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.orhanobut.logger.Logger;

import java.util.Collections;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_input)
    EditText mEtInput;
    /**
     * Built in initView; it must exist before any send or load callback touches it.
     */
    private BaseQuickAdapter adapter;

    /**
     * 点击发送反馈
     */
    @OnClick(R.id.tv_send)
    public void tv_send() {
        FeedBackInfo.BodyBean body = new FeedBackInfo.BodyBean();
        // Type 1 marks the user's own message, which convert draws on the right with the user's
        // avatar.
        body.setType(1);
        String content = mEtInput.getText().toString().trim();
        // Input that is empty after trimming is ignored, so nothing is added or sent.
        if (!TextUtils.isEmpty(content)) {
            body.setContent(content);
            adapter.addData(body);
            // Scrolls to the last index so the new item is visible; with 5 items that is position
            // 4.
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            mEtInput.setText("");
            sendFeedback(content);
        }
    }

    /**
     * 点击标题收起键盘
     */
    @OnClick(R.id.tv_Logo)
    public void tv_Logo() {
        hideKeyboard(mEtInput);
    }

    /**
     * 点击了返回键
     */
    @Override
    @OnClick({R.id.toolbar_back_image})
    public void back() {
        hideKeyboard(mEtInput);
        finish();
    }

    /**
     * content is final so the error callback can find the matching local item and restore the
     * text.
     */
    private void sendFeedback(final String content) {
        NetWorkRequest.getInstance().asyncNetWork(activityName, 1, MainApplication.apiService.feedBackSend(content), new NetworkResponse<FeedBackInfoSend>() {
            @Override
            public void onDataError(int code, int subCode, String message) {
                // Errors are logged, the locally added item is removed and the text is put back.
                Logger.e(message);
                List<FeedBackInfo.BodyBean> data = adapter.getData();
                // The search runs from the end, so only the most recent matching user item is
                // removed. If the same text was sent twice, the earlier copy stays.
                for (int i = data.size() - 1; i >= 0; i--) {
                    if (data.get(i).getType() == 1 && content.equals(data.get(i).getContent())) {
                        adapter.remove(i);
                        break;
                    }
                }
                mEtInput.setText(content);
                // Puts the cursor after the restored text so the user can keep editing.
                mEtInput.setSelection(content.length());
            }

            @Override
            public void onDataReady(FeedBackInfoSend feedBack) {
                // On success, the list is reloaded from the server, replacing the locally added
                // item with the server's data.
                loadFeedbackList();
            }
        });
    }

    private void loadFeedbackList() {
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.apiService.getFeedbackList(), new NetworkResponse<FeedBackInfo>() {
            @Override
            public void onDataError(int code, int subCode, String message) {
                Logger.e(message);
            }

            @Override
            public void onDataReady(FeedBackInfo msgInfo) {
                // A null body, like an empty list below, leaves the items already shown unchanged.
                if (msgInfo.getBody() == null) return;
                List<FeedBackInfo.BodyBean> bodyBeanList = msgInfo.getBody();
                if (bodyBeanList != null && !bodyBeanList.isEmpty()) {
                    // The server list is reversed in place before it replaces the adapter data, so
                    // items appear in the opposite of the server's order.
                    Collections.reverse(bodyBeanList);
                    adapter.setNewData(bodyBeanList);
                }
            }
        });
    }

    /**
     * The flag value 0 hides the keyboard with no extra conditions.
     */
    private void hideKeyboard(EditText mEtInput) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEtInput.getWindowToken(), 0);
    }

    private void setupToolbar() {
        toolbar_back_image.setVisibility(View.VISIBLE);
        v_line.setVisibility(View.VISIBLE);
        title_image.setVisibility(View.GONE);
        tv_Logo.setText("意见反馈");
        tv_Logo.setTextColor(getResources().getColor(R.color.c_33));
        widget_toolbar.setBackgroundColor(getResources().getColor(R.color.c_title_bar));

    }

    private void initView() {
        // The input gets focus on open so the user can type straight away.
        mEtInput.requestFocus();
        mEtInput.setFocusable(true);
        adapter = new BaseQuickAdapter<FeedBackInfo.BodyBean, BaseViewHolder>(R.layout.item_feedback) {
            @Override
            protected void convert(BaseViewHolder holder, FeedBackInfo.BodyBean item) {
                int type = item.getType();
                // setGone shows a view when its flag is true: a type 1 row shows the ask layout, a
                // type 0 row shows the answer layout, and any other type shows neither.
                holder.setGone(R.id.rl_ask, type == 1);
                holder.setGone(R.id.rl_answer, type == 0);
                // Both text views get the content, but only the layout made visible above is seen.
                holder.setText(R.id.tv_answer, item.getContent()).setText(R.id.tv_ask, item.getContent());
                TextView tv = holder.getView(R.id.tv_ask);
                tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                if (CommonUtils.isActivityExist(FeedbackActivity.this)) {
                    // Only user rows load an avatar, from the profile image URL stored in
                    // preferences, cropped to a circle.
                    if (type == 1) {
                        String headImgUrl = AppPrefs.getHeadImgurl(mContext);
                        ImageView iv_ask = holder.getView(R.id.iv_head_ask);
                        Glide.with(mContext)
                                .load(headImgUrl)
                                .apply(new RequestOptions()
                                        .placeholder(BitmapUtils.getRandomHead())
                                        .error(BitmapUtils.getRandomHead())
                                        .circleCrop())
                                .transition(new DrawableTransitionOptions().crossFade())
                                .thumbnail(0.5f)
                                .into(iv_ask);
                    }
                }

            }
        };
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_feedback);
        setupToolbar();
        initView();
        loadFeedbackList();
    }

    /**
     * 点击了RecyclerView 某个条目
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Any item tap only hides the keyboard; position is not used.
        hideKeyboard(mEtInput);
    }

}
