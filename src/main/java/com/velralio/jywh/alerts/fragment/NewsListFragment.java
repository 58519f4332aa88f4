/*
 * Shows one news category as a pull-to-refresh, paged list whose news rows are split by date
 * header rows. loadData fetches a page using a null cursor for the first page, or the last row's
 * full show time for later pages. checkResponse drops empty responses and ends the refresh or
 * load-more state, and buildListWithDateHeaders inserts the header rows before NewsListAdapter
 * receives the list. Once the list has data, becoming visible or pulling down first calls
 * checkUpdateNum, which reloads only when the server reports new items and slides a tip banner in
 * and then out. The isUpdateTipShowing flag keeps two banner animations from overlapping.
 */
package com.velralio.jywh.alerts.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.alerts.activity.NewsDetailActivity;
import com.velralio.jywh.alerts.adapter.NewsListAdapter;
import com.velralio.jywh.alerts.entity.NewsInfo;
import com.velralio.jywh.alerts.entity.NewsUpdateInfo;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.common.entity.ListResponseEntity;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.widgets.LoadMoreFooterView;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.components.support.RxFragment;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class NewsListFragment extends RxFragment implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
    BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildLongClickListener {
  /**
   * Keys for the arguments bundle that newInstance writes and onCreate reads.
   */
  private static final String ARG_ID = "ID";
  private static final String ARG_TITLE = "TITLE";
  private static final String ARG_DESC = "DESC";

  @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
  @BindView(R.id.refreshLayout) SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.webviewerror) View mLytError;
  @BindView(R.id.tv_top) TextView mTvUpdateDesc;

  private Unbinder unbinder;

  /**
   * Sent with every list and update-count request; a value of zero also switches the adapter's
   * mode in onViewCreated.
   */
  private int categoryId;
  private String categoryTitle;
  /**
   * Set at the start of the slide-in and cleared when the slide-out ends or the view is destroyed,
   * so showUpdateTip cannot start a second animation while one banner cycle is still running.
   */
  private boolean isUpdateTipShowing;

  private NewsListAdapter newsAdapter;

  /**
   * Stores the category in the fragment arguments so onCreate can read it back, including after
   * the system recreates the fragment.
   */
  public static NewsListFragment newInstance(int categoryId, String categoryTitle,
      String categoryDesc) {
    NewsListFragment fragment = new NewsListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt(ARG_ID, categoryId);
    bundle.putString(ARG_TITLE, categoryTitle);
    bundle.putString(ARG_DESC, categoryDesc);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Assumes the fragment came from newInstance; otherwise getArguments returns null and this
    // line throws.
    categoryId = getArguments().getInt(ARG_ID);
    categoryTitle = getArguments().getString(ARG_TITLE);
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_news_list, container, false);
    unbinder = ButterKnife.bind(this, v);
    return v;
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // This can be called before onViewCreated, while newsAdapter is still null, and then nothing
    // happens; the first load comes from onViewCreated instead.
    if (isVisibleToUser && newsAdapter != null) {
      // Index 1 is the first news row, because a first-page list always begins with a date header
      // at index 0 (see buildListWithDateHeaders). Auto-checks pass needShowTip false, so the
      // banner appears only when there are new items.
      if (newsAdapter.getData().isEmpty()) {
        //正常刷新
        loadData(null);
      } else {
        //自动检查新闻资讯更新
        checkUpdateNum(newsAdapter.getData().get(1).getFullShowTime(),false);
      }
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
    // Cleared here because a pending slide-out may never reach its end callback, which would
    // otherwise leave the banner blocked for the next view.
    isUpdateTipShowing = false;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mRefreshLayout.setOnRefreshListener(this);

    // The adapter flag is true only for category 0.
    newsAdapter = new NewsListAdapter(categoryId == 0);
    newsAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    newsAdapter.setLoadMoreView(new LoadMoreFooterView());
    newsAdapter.setOnItemChildClickListener(this);
    newsAdapter.setOnItemClickListener(this);
    newsAdapter.setOnItemChildLongClickListener(this);

    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mRecyclerView.setAdapter(newsAdapter);
    // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the user scrolls
    // near the end.
    newsAdapter.setOnLoadMoreListener(this, mRecyclerView);
    //支持分组头部吸顶
    mRecyclerView.addItemDecoration(new com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration.Builder(1).create());

    // Initial first-page load, with a null cursor.
    loadData(null);
  }

  @OnClick(R.id.tv_refresh) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_refresh:
        //手动刷新
        loadData(null);
        break;
      default:
        break;
    }
  }

  /**
   * 下拉刷新
   */
  @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    // Same branching as setUserVisibleHint, but needShowTip is true, so a pull-down shows the
    // server's tip text even when nothing is new.
    if (newsAdapter.getData().isEmpty()) {
      //正常刷新
      loadData(null);
    } else {
      //检查是否有更新
      checkUpdateNum(newsAdapter.getData().get(1).getFullShowTime(),true);
    }
  }

  private void loadMoreData() {
    // The last row is always a news item, because header rows are only ever placed before items.
    // Its full show time is the paging cursor.
    String lastTime =
        newsAdapter.getData().get(newsAdapter.getData().size() - 1).getFullShowTime();
    loadData(lastTime);
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * 网络请求资讯列表数据
   */
  private void loadData(final String lastTime) {
    // observeOn the main thread comes before filter and flatMap because checkResponse and
    // buildListWithDateHeaders touch views and read the adapter's data. bindToLifecycle ends the
    // request with the fragment's lifecycle.
    MainApplication.apiService.getNewsList(categoryId, lastTime)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .compose(this.bindToLifecycle())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .filter(entity -> checkResponse(lastTime, entity))
        .flatMap(entity -> buildListWithDateHeaders(lastTime, entity))
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<List<NewsInfo>>() {
          @Override public void onError(Throwable ex) {
            Logger.e(ex, "loadData");
            // A null lastTime marks a refresh; any other value marks a load-more, so each branch
            // ends its own loading state.
            if (lastTime == null) {
              mRefreshLayout.finishRefresh(false);
            } else {
              mRefreshLayout.finishLoadMore(false);
              newsAdapter.loadMoreFail();
            }
          }

          @Override public void onNext(List<NewsInfo> newsInfoList) {
            if (lastTime == null) {
              // A refresh replaces all rows and hides the error layout shown by an earlier failed
              // refresh.
              newsAdapter.setNewData(newsInfoList);
              mLytError.setVisibility(View.GONE);
              mRefreshLayout.finishRefresh();
            } else {
              newsAdapter.addData(newsInfoList);
              // An empty page means the end of the data: loadMoreEnd stops the footer from asking
              // for more pages.
              mRefreshLayout.finishLoadMore(!newsInfoList.isEmpty());
              if (!newsInfoList.isEmpty()) {
                newsAdapter.loadMoreComplete();
              } else {
                newsAdapter.loadMoreEnd();
              }
            }
          }
        });
  }

  /**
   * 检查responseEntity是否可以
   */
  @SuppressWarnings("unused")
  private boolean checkResponse(String lastTime, ListResponseEntity responseEntity)
      throws Exception {
    // A null response or body shows the error layout only on a refresh. It returns false, so
    // onNext is never reached for that response.
    if (responseEntity == null || responseEntity.getBody() == null) {
      if (lastTime == null) {
        mLytError.setVisibility(View.VISIBLE);
        mRefreshLayout.finishRefresh(false);
      } else {
        mRefreshLayout.finishLoadMore(false);
        newsAdapter.loadMoreFail();
      }
      return false;
    }
    return true;
  }

  /**
   * 添加日期头
   */
  @SuppressWarnings("unchecked") private ObservableSource<List<NewsInfo>> buildListWithDateHeaders(
      String lastTime, ListResponseEntity responseEntity) throws Exception {
    List<NewsInfo> models = new ArrayList<>();
    List<NewsInfo> newsInfoList = (List<NewsInfo>) responseEntity.getBody();
    if (!newsInfoList.isEmpty()) {
      // A leading header is added for every first page. On a later page, it is added only when the
      // new first date differs from the adapter's last row. Example: the last row is dated B and
      // the new page starts with B, so no header is added and the page continues B's group. If the
      // page starts with C, a C header is added. If the adapter is empty with a non-null cursor,
      // no header is added.
      if (lastTime == null || (
          !newsAdapter.getData().isEmpty()
              && !TextUtils.equals(
              newsAdapter.getData().get(newsAdapter.getData().size() - 1).getDate(),
              newsInfoList.get(0).getDate()))) {
        NewsInfo section = new NewsInfo();
        section.setViewType(1);
        section.setDate(newsInfoList.get(0).getDate());
        models.add(section);
      }
      // Marks each item as view type 2 and inserts a header wherever the date changes. Example: a
      // first page dated A, A, B becomes [header A, A, A, header B, B]. An empty body yields an
      // empty list.
      for (int i = 0; i < newsInfoList.size(); i++) {
        NewsInfo data = newsInfoList.get(i);
        data.setViewType(2);
        models.add(data);
        if (i + 1 < newsInfoList.size()) {
          if (!TextUtils.equals(newsInfoList.get(i).getDate(), newsInfoList.get(i + 1).getDate())) {
            NewsInfo section = new NewsInfo();
            section.setDate(newsInfoList.get(i + 1).getDate());
            section.setViewType(1);
            models.add(section);
          }
        }
      }
    }
    return Observable.just(models);
  }

  /**
   * 加载更多
   */
  @Override public void onLoadMoreRequested() {
    // The 200 ms delay defers the request out of the adapter's callback. An empty list has no row
    // to take a cursor from.
    if (!newsAdapter.getData().isEmpty()) {
      mRecyclerView.postDelayed(this::loadMoreData, 200);
    }
  }

  @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    NewsInfo newsInfo = newsAdapter.getItem(position);
    switch (view.getId()) {
      case R.id.tv_type:
        // Posts the id of the item's first topic under the SELECT_NEWS_TAB tag for a subscriber
        // elsewhere to handle.
        int tab = newsInfo.getTopic().get(0).getId();
        EventBus.getDefault().post(tab, "SELECT_NEWS_TAB");
        break;
      case R.id.ic_jiedu:
        //到解读界面
        Intent intent = new Intent(getActivity(), ArticleActivity.class);
        // When the item has no explanation entries, nothing is started.
        if (!newsInfo.getExplain().isEmpty()) {
          intent.putExtra("article_id", newsInfo.getExplain().get(0).getObjectId());
          startActivity(intent);
        }
        break;
      case R.id.tv_content:
        TextView textView = (TextView) view;
        // position + 1 gives a one-based row number, and the count includes date header rows.
        // Example: the first news item under the top header is reported as the 2nd row.
        AnalyticsEvents.sendEvent("QuickNews_Class",
            String.format(Locale.getDefault(), "%s第%d条", categoryTitle, position + 1));
        // Toggles between 3 and 30 lines. The value is stored on the item as well as the view, so
        // the next click reads the current state from the data.
        if (newsInfo.getMaxLines() == 3) {
          textView.setMaxLines(30);
          newsInfo.setMaxLines(30);
        } else {
          textView.setMaxLines(3);
          newsInfo.setMaxLines(3);
        }
        break;
      case R.id.ic_share:
        // The string id is parsed to an int for the detail screen.
        NewsDetailActivity.start(getActivity(), Integer.parseInt(newsInfo.getId()));
        break;
    }
  }

  @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

  }

  @Override public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
    NewsInfo newsInfo = newsAdapter.getItem(position);
    switch (view.getId()) {
      case R.id.tv_content:
        ClipboardManager clipboardManager =
            (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The content plus an app suffix is stored as a plain text clip.
        ClipData clip = ClipData.newPlainText("COPY_LINK",
            String.format("%s(来自示例快讯App)", newsInfo.getContent()));
        // The clip is read back after it is set, and the toast with a true return (which consumes
        // the long click) happens only when a clip is present.
        clipboardManager.setPrimaryClip(clip);
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData != null) {
          ToastUtils.showShort(getActivity().getString(R.string.copy_done));
          return true;
        }
        break;
    }
    return false;
  }

  /**
   * 使用ValueAnimator实现滑入显示效果
   */
  private void showUpdateTip() {
    // While a banner cycle is running, further calls only change the text already set by the
    // caller.
    if (!isUpdateTipShowing) {
      isUpdateTipShowing = true;
      mTvUpdateDesc.setVisibility(View.VISIBLE);
      // Animates a value from 0 to 36 dp in pixels over 1000 ms; onTipSlideInUpdate turns each
      // value into a top margin.
      ValueAnimator translate = ValueAnimator.ofInt(0, SizeUtils.dp2px(36));
      translate.setDuration(1000);
      //增加监听器实现更新组件位移
      translate.addUpdateListener(this::onTipSlideInUpdate);
      translate.addListener(new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
          //应用动画后，延迟，消失
          if (mTvUpdateDesc != null) {
            // The view field is null after unbinding, so the 2000 ms hold is scheduled only while
            // the view still exists.
            mTvUpdateDesc.postDelayed(this::hideTip, 2000);
          }
        }

        private void hideTip() {
          NewsListFragment.this.hideUpdateTip();
        }
      });
      //开始执行动画
      translate.start();
    }
  }

  /**
   * 使用ValueAnimator实现上滑消失效果
   */
  private void hideUpdateTip() {
    // Same 0 to 36 dp range as the slide-in; onTipSlideOutUpdate maps it the other way.
    ValueAnimator translate = ValueAnimator.ofInt(0, SizeUtils.dp2px(36));
    translate.setDuration(1000);
    //增加监听器实现更新组件位移
    translate.addUpdateListener(this::onTipSlideOutUpdate);
    translate.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        if (mTvUpdateDesc != null) {
          mTvUpdateDesc.setVisibility(View.GONE);
        }
        // Cleared only here and in onDestroyView, which lets the next showUpdateTip run.
        isUpdateTipShowing = false;
      }
    });
    //开始执行动画
    translate.start();
  }

  private void onTipSlideInUpdate(ValueAnimator animator) {
    // Animator callbacks can arrive after unbinding has nulled the view field.
    if (mTvUpdateDesc == null) {
      return;
    }
    //动态更新组件的位置（marginTop）
    LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) mTvUpdateDesc.getLayoutParams();
    // The margin moves from -36 dp up to 0. Example: with 36 dp = 72 px, an animated value of 18
    // gives -(72 - 18) = -54 px, and a value of 72 gives 0, fully shown.
    layoutParams.topMargin =
        -(SizeUtils.dp2px(36) - (Integer) animator.getAnimatedValue());
    mTvUpdateDesc.setLayoutParams(layoutParams);
    mTvUpdateDesc.invalidate();
  }

  private void onTipSlideOutUpdate(ValueAnimator animator) {
    if (mTvUpdateDesc == null) {
      return;
    }
    //动态更新组件的位置（marginTop）
    LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) mTvUpdateDesc.getLayoutParams();
    // The margin moves from 0 down to -36 dp, pushing the banner up out of sight. Example: 18 of
    // 72 px gives -18 px.
    layoutParams.topMargin = -(Integer) animator.getAnimatedValue();
    mTvUpdateDesc.setLayoutParams(layoutParams);
    mTvUpdateDesc.invalidate();
  }

  private void checkUpdateNum(String lastTime, boolean needShowTip) {
    // Asks how many items are newer than lastTime in this category; the filter and observer below
    // run on the main thread.
    MainApplication.apiService.getUpdateNum(lastTime, categoryId).subscribeOn(Schedulers.io())
        .compose(this.bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .filter(responseEntity -> {
          if (responseEntity != null && responseEntity.getBody() != null) {
            return true;
          }
          // An empty response ends the pull-down as failed and is dropped before onNext.
          mRefreshLayout.finishRefresh(false);
          return false;
        })
        .subscribe(new BaseObserver<ResponseEntity<NewsUpdateInfo>>() {
          @Override public void onError(Throwable ex) {
            Logger.e(ex, "getUpdateNum");
            mRefreshLayout.finishRefresh(false);
          }

          @Override public void onNext(ResponseEntity<NewsUpdateInfo> updateEntity) {
            // When new items exist, loadData(null) reloads, and its onNext ends the refresh. The
            // tip is shown whatever the value of needShowTip.
            if (updateEntity.getBody().getCount() > 0) {
              //有新资讯，重新加载
              loadData(null);
              mTvUpdateDesc.setText(updateEntity.getBody().getDesc());
              //上推显示，延迟后上滑消失
              showUpdateTip();
            } else {
              //无新增数据，停止刷新
              mRefreshLayout.finishRefresh();
              //需要时也显示后台返回的提示文字
              if (needShowTip) {
                // Only a pull-down (needShowTip true) shows the server's text when nothing is new;
                // auto-checks stay silent.
                mTvUpdateDesc.setText(updateEntity.getBody().getDesc());
                showUpdateTip();
              }
            }
          }
        });
  }
}
