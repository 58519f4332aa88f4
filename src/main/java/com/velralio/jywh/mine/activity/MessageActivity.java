/*
 * Message center with two tabs, user messages and system notices, each shown as a fragment by a
 * SegmentTabLayout. Each tab selection fetches the unread counts through
 * UserCenterFragmentSecond.getUnreadedCount. The read-all button is shown only on the first tab
 * while the combined count is above zero. Pressing read-all calls the server. On success it posts
 * READ_ALL_MESSAGE on the EventBus and runs the tab check again, so the button can hide. The
 * read-all request is bound to the activity lifecycle, and calls tagged for the unread count are
 * cancelled on destroy.
 */
package com.velralio.jywh.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.mine.entity.AllUnReadCountInfo;
import com.velralio.jywh.mine.fragment.MessageFragment;
import com.velralio.jywh.mine.fragment.SysMessageFragment;
import com.velralio.jywh.mine.fragment.UserCenterFragmentSecond;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class MessageActivity extends BaseActivity implements OnTabSelectListener {

    @BindView(R.id.lyt_tab)
    SegmentTabLayout mLytTab;
    @BindView(R.id.tv_all_readed)
    TextView mTvAllReaded;

    /**
     * The title order must match the order of the fragments list, so index 0 is messages and index
     * 1 is notices.
     */
    private final String[] tabTitles = {"消息", "通知"};
    private ArrayList<Fragment> fragments;

    /**
     * 更新“全部已读”按钮的显示
     *
     * @param position
     * @param bean
     */
    private void updateReadAllVisibility(int position, AllUnReadCountInfo.BodyBean bean) {
        // For example, 2 user and 3 system unread messages give 5, so the button shows on tab 0.
        // With 0 and 0, or on tab 1, it is hidden.
        int totalCount = bean.getUserUnReadCount() + bean.getSystemUnReadCount();
        // When the bound text view is null, the update is skipped.
        if (mTvAllReaded != null) {
            mTvAllReaded.setVisibility(position == 0 && totalCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 标记全部消息已读
     */
    private void readAllMessages() {
        // The request runs on the io scheduler, its result is delivered on the main thread for the
        // UI work, and bindToLifecycle ends the subscription with the activity.
        MainApplication.apiService.readAllMessage().
                subscribeOn(Schedulers.io()).
                compose(bindToLifecycle()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<ResponseEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "readAllMessage");
                    }

                    @Override
                    public void onNext(ResponseEntity entity) {
                        // Posted once the server has marked the messages read, so the list reload
                        // sees the new state; the button then follows the fresh count.
                        EventBus.getDefault().post("READ_ALL_MESSAGE", "READ_ALL_MESSAGE");
                        // The current tab is passed so visibility is recomputed for the tab
                        // actually shown.
                        onTabSelect(mLytTab.getCurrentTab());
                    }
                });
    }

    /**
     * 启动活动
     *
     * @param context Context
     */
    public static void start(Activity context) {
        // Launches with a plain intent; no extras are needed.
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        fragments = new ArrayList<>();
        fragments.add(new MessageFragment());
        fragments.add(new SysMessageFragment());
        // The fragments are shown in the lyt_content container, switched by the tab layout.
        mLytTab.setTabData(tabTitles, this, R.id.lyt_content, fragments);
        mLytTab.setOnTabSelectListener(this);
        // onTabSelect fires only on a change, so the first tab's count is fetched here.
        onTabSelect(0);
    }

    @OnClick({R.id.img_back, R.id.tv_all_readed})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_all_readed:
                readAllMessages();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels in-flight network calls tagged getUnreadedCount once the screen is destroyed.
        NetWorkRequest.getInstance().cancelTagCall("getUnreadedCount");
    }


    @Override
    public void onTabSelect(int position) {
        // The lambda captures position, so the result applies to the tab that was selected when
        // the request was made.
        UserCenterFragmentSecond.getUnreadedCount(bean -> updateReadAllVisibility(position, bean));
    }

    /**
     * Reselecting the current tab does nothing, so counts are not refreshed.
     */
    @Override
    public void onTabReselect(int position) {

    }

}
