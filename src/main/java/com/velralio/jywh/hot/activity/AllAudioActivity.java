/*
 * Shows one audio topic: the topic id arrives as an int intent extra, the header is filled from a
 * topic-detail request, and the list below grows page by page from a second request keyed by the
 * last item's publish time. onCreate binds the layout, sets up the views, then fires both requests
 * together, so header and list arrive independently. Each page is appended to audioList.
 * lastPubTime is shared between the list observer and the load-more listener and decides whether
 * pulling up fetches another page or just closes the loading footer. The profile row opens an
 * external view intent, choosing an app scheme or a web URL by an installed-package check.
 */
package com.velralio.jywh.hot.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.http.retrofit.NetworkResponse;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.article.ArticleHelper;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.hot.adapter.AllAudioAdapter;
import com.velralio.jywh.hot.entity.AllAudioTopicInfo;
import com.velralio.jywh.hot.entity.AllAudioTopicListInfo;
import com.velralio.jywh.utils.PackageUtils;
import com.velralio.jywh.utils.transform.BlurTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AllAudioActivity extends BaseActivity {
    /**
     * Intent extra key callers use to pass the topic id; when the extra is missing, the topic id
     * becomes 0.
     */
    public static String topicIdKey = "topicId";

    @BindView(R.id.toolbar_back_image)
    ImageView mIvBack;

    @BindView(R.id.tv_Logo)
    TextView mTvLogo;

    @BindView(R.id.rv_audio)
    RecyclerView mRvAudioList;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.title_image)
    ImageView mIvTitle;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_title)
    TextView mTvTopicTitle;
    @BindView(R.id.tv_desc)
    TextView mTvTopicDesc;
    @BindView(R.id.tv_period)
    TextView mTvTopicPeriod;

    @BindView(R.id.tv_weibo)
    TextView mTvWeibo;
    @BindView(R.id.ll_wb)
    LinearLayout mLlWeibo;

    /**
     * Backing list handed to the adapter by reference; pages are appended here and the adapter is
     * only notified, so this instance must stay the same for the adapter to see new items.
     */
    private List<AllAudioTopicListInfo.BodyBean> audioList = new ArrayList<>();
    private AllAudioAdapter adapter;
    private int topicId;

    // Publish time of the last loaded item, used as the cursor for the next page; empty when no more pages
    private String lastPubTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_audio);

        topicId = getIntent().getIntExtra(topicIdKey, 0);
        // initView sets up the recycler view and load-more listener before either request is
        // started.
        initView();

        loadTopicDetail();
        // lastPubTime is still null here, so the first page is requested with a null cursor.
        loadAudioList(lastPubTime);
    }

    private void loadTopicDetail() {
        NetWorkRequest.getInstance().asyncNetWork(activityName, 0, MainApplication.apiService.topicDetail(String.valueOf(topicId)), new NetworkResponse<AllAudioTopicInfo>() {
            @Override
            public void onDataReady(AllAudioTopicInfo result) {
                // The body is read without a null check; the cover image is center-cropped and
                // blurred, with the default audio drawable shown while loading and on failure.
                AllAudioTopicInfo.BodyBean body = result.getBody();
                mTvTopicTitle.setText(body.getTopicName());
                mTvTopicDesc.setText(body.getTopicDesc());
                mTvTopicPeriod.setText("总期数：" + body.getTotalCount());
                mTvWeibo.setText(body.getJumpTitle());

                Glide.with(AllAudioActivity.this).load(result.getBody().getCoverImg())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.default_photo_audio)
                                .error(R.drawable.default_photo_audio)
                                .centerCrop()
                                .transform(new BlurTransformation(AllAudioActivity.this)))
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(mIvIcon);
            }

            @Override
            public void onDataError(int errorCode, int httpCode, String errorMessage) {
            }
        });
    }

    private void loadAudioList(String pubTime) {
        // bindToLifecycle from the base activity scopes the stream to the activity; the request
        // runs on the io scheduler and results return on the main thread, where views may be
        // touched.
        MainApplication.apiService.getTopicList(String.valueOf(topicId), pubTime)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(allAudioTopicListInfo -> hasBody(allAudioTopicListInfo))
                .subscribe(new BaseObserver<AllAudioTopicListInfo>() {
                    @Override
                    public void onNext(AllAudioTopicListInfo allAudioTopicListInfo) {
                        // Closes the footer first so it stops spinning whatever this page
                        // contains.
                        mRefreshLayout.finishLoadMore();
                        List<AllAudioTopicListInfo.BodyBean> body = allAudioTopicListInfo.getBody();
                        if (body != null && body.size() > 0) {
                            audioList.addAll(body);
                            // The last item's publish time becomes the next cursor; e.g. a page
                            // whose final item has pubTime T makes the next pull request with T.
                            // An empty page sets the cursor to "", which the load-more listener
                            // treats as the end.
                            lastPubTime = body.get(body.size() - 1).getPubTime();
                        } else {
                            lastPubTime = "";
                        }

                        // The adapter is created on the first result and reused afterwards, since
                        // it already holds the same audioList instance.
                        if (adapter == null) {
                            adapter = new AllAudioAdapter(AllAudioActivity.this, audioList);
                            mRvAudioList.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged and only the footer is closed; the cursor is
                        // unchanged, so the next pull requests the same page again.
                        Logger.e(getClass().getName(), "loadData", e);
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Filter predicate with a side effect: rejecting a response also finishes load-more, so the
     * footer never stays open.
     */
    private boolean hasBody(AllAudioTopicListInfo allAudioTopicListInfo) throws Exception {
        if (allAudioTopicListInfo != null && allAudioTopicListInfo.getBody() != null) {
            return true;
        } else {
            mRefreshLayout.finishLoadMore();
            return false;
        }
    }

    private void initView() {
        mIvTitle.setVisibility(View.GONE);
        mIvBack.setVisibility(View.VISIBLE);

        mTvLogo.setVisibility(View.VISIBLE);
        mTvLogo.setText("示例主播");
        mTvLogo.setTextColor(getResources().getColor(R.color.c_33));

        ArticleHelper.initAudioRecyclerView(this, mRvAudioList);

        // Pull-to-refresh is disabled; only loading more at the bottom is active.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A null or empty cursor both mean no request; e.g. after an empty page sets it to
                // "", pulling up just closes the footer, and the same happens if the first page
                // has not arrived yet.
                if (!TextUtils.isEmpty(lastPubTime)) {
                    loadAudioList(lastPubTime);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });

        mLlWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK lets the view intent start its target in a separate task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String url = null;

                // Open the profile in the Weibo app if installed, otherwise in the browser
                if (PackageUtils.isSinaWeiboInstalled(AllAudioActivity.this)) {
                    // The installed-package check picks the app's own URI scheme; otherwise the
                    // web URL is handed to whatever handles http links.
                    url = "sinaweibo://userinfo?uid=1234567890";
                } else {
                    url = "http://weibo.cn/qr/userinfo?uid=1234567890";
                }
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    /**
     * Reached through the binding class's debounced click listener on the back icon.
     */
    @OnClick(R.id.toolbar_back_image)
    public void clickBack() {
        finish();
    }
}
