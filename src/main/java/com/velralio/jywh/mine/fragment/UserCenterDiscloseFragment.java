/*
 * Shows the signed-in user's own posted topics in a refreshable, pageable list and opens
 * CoffeeActivity with a topic's id on tap. The fragment stays registered on the event bus from
 * onCreate to onDestroy, so a deletion event removes the matching row here. Views are bound in
 * onViewCreated, and loading starts there only when a user token exists. Otherwise the login
 * prompt shows, and its button loads after the login check. Pull-to-refresh resets to page 1 and
 * load-more advances page. A failed or empty load-more steps page back.
 */
package com.velralio.jywh.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.base.BaseFragment;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.glide.GlideWrapper;
import com.velralio.jywh.mine.entity.TopicInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的话题：当前用户发布的爆料列表，点击打开详情
 */
public class UserCenterDiscloseFragment extends BaseFragment implements OnRefreshLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout mLytNoLoginView;
    private RelativeLayout mLytDefault;

    /**
     * Built in onViewCreated, so it is null until then, which onDeleteDisclose checks for.
     */
    private BaseQuickAdapter<TopicInfo.Topic, BaseViewHolder> adapter;
    /**
     * 从1开始的页码
     */
    private int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than the view's, so delete events still
        // arrive while the view is not shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so that no event is delivered during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once. A kept mRootView is reused when the view is created again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_history, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mLytNoLoginView = view.findViewById(R.id.rl_no_login_alert);
        mLytDefault = view.findViewById(R.id.rl_default);
        ((TextView) view.findViewById(R.id.tv_default)).setText("您还没有发布过话题哦~");
        // loadData(true) is passed to the login check as the action to run once it passes, so the
        // list fills right after signing in.
        view.findViewById(R.id.bt_login).setOnClickListener(v -> LoginActivity.loginCheck(mActivity, () -> loadData(true)));

        adapter = new BaseQuickAdapter<TopicInfo.Topic, BaseViewHolder>(R.layout.item_user_topic) {
            @Override
            protected void convert(BaseViewHolder helper, TopicInfo.Topic item) {
                // The count line reads, for example, "阅读 12  评论 3". setGone shows the new-message
                // dot only when hasMessage is true.
                helper.setText(R.id.tv_topic_content, item.getContent())
                        .setText(R.id.tv_topic_time, item.getCreateTime())
                        .setText(R.id.tv_topic_count, "阅读 " + item.getReadCount() + "  评论 " + item.getCommentCount())
                        .setGone(R.id.v_topic_new, item.hasMessage());
                ImageView image = helper.getView(R.id.iv_topic_image);
                List<String> images = item.getImages();
                // Only the first image is shown. With no images the view is gone, so the row
                // collapses to text.
                if (images != null && !images.isEmpty()) {
                    image.setVisibility(View.VISIBLE);
                    GlideWrapper.with(mContext).load(images.get(0))
                            .placeholder(BitmapUtils.getRandomImg())
                            .error(BitmapUtils.getRandomImg())
                            .centerCrop()
                            .into(image);
                } else {
                    image.setVisibility(View.GONE);
                }
            }
        };
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // Without a token no request is sent, and only the login prompt shows.
        if (TextUtils.isEmpty(CommonPreference.getUserToken(mActivity))) {
            mLytNoLoginView.setVisibility(View.VISIBLE);
        } else {
            loadData(true);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadData(false);
    }

    private void loadData(boolean reload) {
        // page starts at 1. A reload resets it, and load-more increments it before the request, so
        // the request asks for the next page.
        if (reload) page = 1;
        else page++;
        // The request runs on an io thread, is tied to the fragment's lifecycle by
        // bindToLifecycle, and delivers its result on the main thread.
        MainApplication.apiService.getMyTopicList(page)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseEntity<TopicInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "getMyTopicList");
                        if (mRefreshLayout == null) return;
                        if (reload) {
                            // A failed refresh keeps page at 1 and leaves the current rows in
                            // place.
                            mRefreshLayout.finishRefresh();
                        } else {
                            // Undoes the increment, so a retry asks for the same page. For
                            // example, if page 3 fails, page returns to 2 and the next load-more
                            // requests 3 again.
                            page--;
                            // false tells the refresh layout that this load-more failed.
                            mRefreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<TopicInfo> entity) {
                        if (mRefreshLayout == null) return;
                        showData(reload, entity);
                    }
                });
    }

    private void showData(boolean reload, ResponseEntity<TopicInfo> entity) {
        // 300：登录失效
        if (entity.getCode() == 300 || entity.getRetCode() == 300) {
            // Code 300 is checked on both code fields. The list is kept, and both spinners are
            // stopped because either a refresh or a load-more may be running.
            mLytNoLoginView.setVisibility(View.VISIBLE);
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            return;
        }
        mLytNoLoginView.setVisibility(View.GONE);
        // datas is null when the body is missing.
        List<TopicInfo.Topic> datas = entity.getBody() == null ? null : entity.getBody().getDatas();
        if (reload) {
            // A reload replaces all rows. With null data the adapter ends up empty.
            adapter.setNewData(datas);
            mRefreshLayout.finishRefresh();
        } else {
            if (datas != null && !datas.isEmpty()) {
                adapter.addData(datas);
            } else {
                // An empty page steps page back, so the next load-more asks for the same page. For
                // example, page 4 is empty, page returns to 3, and the next attempt asks for 4.
                page--;
            }
            mRefreshLayout.finishLoadMore();
        }
        // The empty hint follows the adapter's total rows, not just the page just loaded.
        mLytDefault.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The event is sent on every tap, including taps whose id cannot be opened.
        AnalyticsEvents.sendEvent(AnalyticsEvents.MY_GOSSIP_TOPIC_LIST_COUNT);
        TopicInfo.Topic topic = (TopicInfo.Topic) adapter.getItem(position);
        // Ids are strings. Only non-empty, all-digit ids are parsed, so "105" opens topic 105,
        // while "" or "12a" opens nothing.
        if (topic != null && !TextUtils.isEmpty(topic.getId()) && TextUtils.isDigitsOnly(topic.getId())) {
            CoffeeActivity.start(mActivity, Integer.parseInt(topic.getId()));
        }
    }

    /**
     * 在详情里删除了自己的话题后，从列表中移除
     */
    @Subscriber(tag = "DELETE_DISCLOSE_CALLBACK")
    private void onDeleteDisclose(int discloseId) {
        // The event can arrive before the view has been created, and then there is no list to
        // remove from.
        if (adapter == null) return;
        List<TopicInfo.Topic> data = adapter.getData();
        // Ids are compared as strings, so 42 matches "42" but not "042". Only the first matching
        // row is removed.
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(data.get(i).getId(), String.valueOf(discloseId))) {
                adapter.remove(i);
                break;
            }
        }
        // Re-evaluates the empty hint after the removal. For example, removing the last row shows
        // the hint.
        if (mLytDefault != null) {
            mLytDefault.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
