/*
 * Shows a paged list of subjects with pull-to-refresh and load-more, fetching pages through the
 * app's API service. A refresh requests with no update time and replaces the list, while load-more
 * passes the last item's update time as a cursor and appends the result. Responses pass through
 * checkBody before reaching onNext, and both failure paths show the error layout and end any
 * pending refresh or load-more. Tapping a row opens the project detail screen and bumps the row's
 * read count locally, and the share button in a row starts a share of that subject.
 */
package com.velralio.jywh.hot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.common.entity.ListResponseEntity;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.hot.entity.SubjectInfo;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.widgets.dialog.ShareHelper;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 　专题
 */
public class SubjectActivity extends RxAppCompatActivity
        implements OnRefreshLoadMoreListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout) SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.webviewerror) RelativeLayout mLytError;
    /**
     * Created in onCreate before the first load, and used as the only data store; the load-more
     * cursor is read back from its last item.
     */
    private SubjectAdapter2 adapter;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        ButterKnife.bind(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter = new SubjectAdapter2();
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // A null update time makes this an initial full load that replaces any data.
        loadSubjects(null);
    }

    /**
     * An empty or null updateTime means refresh (replace data), anything else means append; the
     * same value decides which refresh-layout call ends the request.
     */
    private void loadSubjects(final String updateTime) {
        // bindToLifecycle drops the subscription with the activity, and the request runs on the IO
        // scheduler while results are handled on the main thread, where the views can be touched.
        MainApplication.apiService.getSubjectList(updateTime)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(entity -> checkBody(entity))
                .subscribe(new BaseObserver<ListResponseEntity<SubjectInfo>>() {
                    @Override public void onNext(ListResponseEntity<SubjectInfo> entity) {
                        mLytError.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(updateTime)) {
                            adapter.setNewData(entity.getBody());
                            mRefreshLayout.finishRefresh();
                        } else {
                            adapter.addData(entity.getBody());
                            // An empty page is reported as an unsuccessful load-more, so the
                            // footer stops without adding rows.
                            mRefreshLayout.finishLoadMore(!entity.getBody().isEmpty());
                        }
                    }

                    @Override public void onError(Throwable e) {
                        Logger.e(getClass().getName(), "loadData", e);
                        // Both finish calls run because the failing request may have been either a
                        // refresh or a load-more.
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                        mLytError.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Used as the stream filter: a response with no body shows the error view, ends both refresh
     * states and is dropped, so onNext never sees a null body.
     */
    private boolean checkBody(ListResponseEntity entity) throws Exception {
        if (entity != null && entity.getBody() != null) {
            return true;
        } else {
            mLytError.setVisibility(View.VISIBLE);
            mRefreshLayout.finishRefresh(false);
            mRefreshLayout.finishLoadMore(false);
            return false;
        }
    }

    @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadSubjects(null);
    }

    @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The cursor is the update time of the last loaded item. With an empty list there is no
        // cursor, so load-more only ends.
        if (!adapter.getData().isEmpty()) {
            loadSubjects(adapter.getItem(adapter.getData().size() - 1).getUpdateTime());
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_share) {
            SubjectInfo info = this.adapter.getItem(position);
            // The subject id is passed as a string to the share helper.
            ShareHelper.shareProject(this, info.getTitle(),
                    info.getSummary(), info.getShareThumbnail(), String.valueOf(info.getId()));
        }
    }

    @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions are sent one-based, so the first row reports "1".
        AnalyticsEvents.sendEvent("SpecialList", String.valueOf(position + 1));
        SubjectInfo info = this.adapter.getItem(position);
        Intent intent = new Intent(this, ProjectDetailActivity.class);
        intent.putExtra("project_id", info.getId());
        startActivity(intent);
        // The count is raised in memory only and setData rebinds the row so the new number appears
        // without reloading.
        info.setReadCount(info.getReadCount() + 1);
        this.adapter.setData(position, info);
    }

    private static class SubjectAdapter2 extends BaseQuickAdapter<SubjectInfo, BaseViewHolder> {

        public SubjectAdapter2() {
            super(R.layout.item_subject_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, SubjectInfo item) {
            // Only loads the cover while the hosting activity still exists, since Glide cannot
            // start a load for a destroyed activity.
            if (CommonUtils.isActivityExist((Activity) mContext)) {
                Glide.with(mContext)
                        .load(item.getTopicHeadImageUrl())
                        .apply(new RequestOptions().placeholder(BitmapUtils.getRandomImg())
                                .error(BitmapUtils.getRandomImg())
                                .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(5))
                        )
                        .into((ImageView) helper.getView(R.id.img_cover));
            }
            helper.setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_read_num, String.valueOf(item.getReadCount()))
                    .setText(R.id.tv_tip, item.getTopicName())
                    .setText(R.id.tv_content, item.getSummary())
                    .setText(R.id.tv_time, String.format("最后更新:%s", item.getShowTime()));
            // Subtracting the header count gives the data index, so only the first subject gets
            // 15dp top and left padding with none right or bottom; every other row gets 12dp on
            // all sides.
            if (helper.getAdapterPosition() - getHeaderLayoutCount() == 0) {
                helper.itemView
                        .setPadding(SizeUtils.dp2px(15), SizeUtils.dp2px(15), 0, 0);
            } else {
                helper.itemView.setPadding(SizeUtils.dp2px(12), SizeUtils.dp2px(12), SizeUtils.dp2px(12), SizeUtils.dp2px(12));
            }
            // Routes clicks on the share view to the activity's onItemChildClick.
            helper.addOnClickListener(R.id.tv_share);
        }
    }

    @OnClick({R.id.img_back, R.id.tv_refresh}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_refresh:
                // The retry button on the error layout reuses the refresh path, which reloads from
                // the start and hides the error view on success.
                onRefresh(mRefreshLayout);
                break;
        }
    }
}
