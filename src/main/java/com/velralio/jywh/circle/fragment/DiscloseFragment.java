/*
 * Shows a paged list of disclosure items in a pull-to-refresh RecyclerView with a banner header,
 * and handles the attitude, like, not-interested and open actions on each row. onViewCreated
 * builds the adapter and then calls loadBanner and loadData(true). loadData passes each response
 * through checkLoadResult and showList, and between them they end the refresh or load-more
 * indicator. Like state is kept both in each DiscloseInfo and in the shared StringSetCache:
 * LikedStateMapper reads the cache when a page loads, tv_like clicks write it, and a failed like
 * or unlike call rolls the cache back. EventBus subscriptions, registered in onCreate and released
 * in onDestroy, let other screens refresh the list, update a visible row's like count or remove a
 * deleted row.
 */
package com.velralio.jywh.circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;
import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.base.BaseFragment;
import com.velralio.jywh.circle.activity.BoomActivity;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.circle.activity.TopicDetailActivity;
import com.velralio.jywh.circle.adapter.DiscloseAdapter;
import com.velralio.jywh.circle.entity.DiscloseInfo;
import com.velralio.jywh.common.entity.ListInfoResponse;
import com.velralio.jywh.common.entity.ListResponseEntity;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.glide.GlideWrapper;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.StringSetCache;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 爆料
 */
public class DiscloseFragment extends BaseFragment implements View.OnClickListener, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Error layout: shown only when a refresh returns no items while the list is empty, and hidden
     * whenever a page returns items.
     */
    @BindView(R.id.webviewerror)
    RelativeLayout mLytError;

    /**
     * Banner header, inflated once in onViewCreated. It sits above the rows only while the first
     * item is not pinned (isTop == 0).
     */
    private View headerView;
    private ImageView bannerImage;

    private DiscloseAdapter adapter;
    /**
     * 1-based page number sent to getCoffeeList. A refresh resets it to 1, and a load-more raises
     * it by one, then lowers it again on error.
     */
    private int pageIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts the fragment's whole lifetime, not just its view's, so each
        // @Subscriber method first checks that the views and adapter exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls keep the existing root view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_disclose, container, false);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-down calls onRefresh and pull-up calls onLoadMore.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        adapter = new DiscloseAdapter();
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        // Inflated without a parent because showList or the not-interested handler attaches it to
        // the adapter later. The banner image can load before the header is shown.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_disclose_banner, null);
        bannerImage = headerView.findViewById(R.id.iv_disclose);
        loadBanner();

        // First page: true resets pageIndex to 1 and replaces the adapter data.
        loadData(true);
    }

    /**
     * Requests the banner URLs. The filter drops null or empty responses, so onNext always has at
     * least one entry and uses only the first. A random placeholder shows while loading, and
     * disclose_banner shows if the image fails.
     */
    private void loadBanner() {
        MainApplication.apiService.getCoffeeBanner(0)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(response -> response != null && response.getBody() != null && !response.getBody().isEmpty())
                .subscribe(new BaseObserver<ListResponseEntity<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "loadBanner");
                    }

                    @Override
                    public void onNext(ListResponseEntity<String> listResponseEntity) {
                        GlideWrapper.with(mActivity)
                                .load(listResponseEntity.getBody().get(0))
                                .placeholder(BitmapUtils.getRandomImg())
                                .error(R.drawable.disclose_banner)
                                .centerCrop()
                                .transition(new DrawableTransitionOptions().crossFade())
                                .thumbnail(0.5f)
                                .into(bannerImage);
                    }
                });
    }

    /**
     * loadNew true fetches page 1 to replace the list, and false fetches the next page to append.
     * Example: with two pages loaded, pageIndex is 2; a load-more sends 3 with the last row's
     * pubTime, and if that request errors pageIndex goes back to 2.
     */
    private void loadData(boolean loadNew) {
        final List<DiscloseInfo> list = adapter.getData();

        if (loadNew) {
            pageIndex = 1;
        } else {
            // Increments before the request; a failed request rolls it back.
            pageIndex++;
        }

        // A refresh sends "0" as the time cursor. A load-more sends the pubTime of the last row
        // already shown, or still "0" if the list is empty.
        String lastRefreshTime = "0".toString();
        if (!loadNew) {
            if (list != null && list.size() != 0) {
                lastRefreshTime = list.get(list.size() - 1).getPubTime();
            }
        }

        Observable<ResponseEntity<ListInfoResponse<DiscloseInfo>>> observable = MainApplication.apiService.getCoffeeList(
                pageIndex,
                lastRefreshTime);

        observable.subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(response -> checkLoadResult(loadNew, response))
                .flatMap(response -> Observable.fromIterable(response.getBody().getDatas()))
                .map(LikedStateMapper.INSTANCE)
                .toList()
                .subscribe(
                        infos -> showList(loadNew, infos),
                        e -> {
                            Logger.e(e, "loadData");
                            // Only a load-more advanced pageIndex, so only a load-more rolls it
                            // back. Passing false marks the load-more as failed.
                            if (!loadNew) {
                                pageIndex--;
                            }
                            finishLoading(loadNew, false);
                        });
    }

    /**
     * A refresh is always ended the same way; the success flag matters only for load-more.
     */
    private void finishLoading(boolean loadNew, boolean success) {
        if (loadNew) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore(success);
        }
    }

    /**
     * Returns true only when the body holds at least one item. An empty refresh of a list that
     * already has rows keeps those rows and hides nothing; the error layout appears only if the
     * list was empty too.
     */
    private boolean checkLoadResult(boolean loadNew, ResponseEntity<ListInfoResponse<DiscloseInfo>> result) throws Exception {
        final boolean result2 = result != null && result.getBody() != null
                && result.getBody().getDatas() != null && result.getBody().getDatas().size() > 0;

        if (result2) {
            mLytError.setVisibility(View.GONE);
        } else if (loadNew && adapter.getData().isEmpty()) {
            mLytError.setVisibility(View.VISIBLE);
        }
        if (!result2) {
            // Nothing to show: end the indicator, which showList would otherwise end. An empty page is no failure.
            finishLoading(loadNew, true);
        }

        return result2;
    }

    /**
     * A refresh replaces the data and decides whether the banner header shows. A load-more
     * appends. An empty list changes nothing here.
     */
    private void showList(boolean loadNew, List<DiscloseInfo> infos) throws Exception {
        if (infos != null && infos.size() > 0) {
            if (loadNew) {
                adapter.setNewData(infos);

                mRefreshLayout.finishRefresh();

                // The banner is shown only above an unpinned first item, and the header-count
                // check keeps it from being added twice. A pinned first item removes the banner
                // and scrolls to the top, so the pinned item is in view.
                if (infos.get(0).getIsTop() == 0) {
                    if (adapter.getHeaderLayoutCount() == 0) {
                        adapter.addHeaderView(headerView);
                    }
                } else {
                    adapter.removeAllHeaderView();
                    mRecyclerView.smoothScrollToPosition(0);
                }
            } else {
                adapter.addData(infos);

                mRefreshLayout.finishLoadMore(!infos.isEmpty());
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        AnalyticsEvents.sendEvent("Gossip_PulltoLoad");
        loadData(false);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data. Adding getHeaderLayoutCount below turns it into the
        // RecyclerView position.
        final DiscloseInfo info = this.adapter.getItem(position);

        switch (view.getId()) {
            // Opens the topic detail with attitude 1, then hides the attitude buttons on the row
            // in place, without rebinding it.
            case R.id.tv_negative:
                TopicDetailActivity.start(getActivity(), Integer.parseInt(info.getId()), 1);
                info.setIdea(1);   // answered: a later redraw keeps the buttons hidden

                // The holder is null when the row is off screen; then only the model change
                // applies, at the next bind.
                BaseViewHolder holder = (BaseViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position + this.adapter.getHeaderLayoutCount());
                if (holder != null) {
                    holder.setGone(R.id.lyt_attitude, false);
                }
                break;

            case R.id.tv_positive:
                TopicDetailActivity.start(getActivity(), Integer.parseInt(info.getId()), 0);
                info.setIdea(0);

                BaseViewHolder holder2 = (BaseViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position + this.adapter.getHeaderLayoutCount());
                if (holder2 != null) {
                    holder2.setGone(R.id.lyt_attitude, false);
                }
                break;

            case R.id.no_interest:
                // Example: rows [pinned A, B] with no header. Removing A at 0 leaves B first with
                // isTop 0, so the banner header is added back.
                this.adapter.remove(position);
                if (this.adapter.getData().size() > 0) {
                    if (this.adapter.getHeaderLayoutCount() == 0 && this.adapter.getData().get(0).getIsTop() == 0) {
                        this.adapter.addHeaderView(headerView);
                    }
                }

                // Fire-and-forget: errors are ignored and the removed row is not restored.
                markUninterested(info.getId());

                AnalyticsEvents.sendEvent("GossipList_topic_unintersted",String.valueOf(position+1));

                break;

            case R.id.tv_like:
                // Optimistic toggle. The flag and count change locally before the server call, and
                // a failed call puts the liked-id cache back.
                info.setLiked(!info.isLiked());
                // Example: liked false, count 5 → tap → liked true, count 6; a second tap → liked
                // false, count 5.
                info.setLikeCount(info.isLiked() ? (info.getLikeCount() + 1) : (info.getLikeCount() - 1));
                if (info.isLiked()) {
                    likeCoffee(info.getId());
                    // The request's error callback is delivered on the main thread, so it runs
                    // after this put and can undo it.
                    StringSetCache.newInstance().put(info.getId());

                    AnalyticsEvents.sendEvent("GossipList_like",String.valueOf(position+1));
                } else {
                    cancelLikeCoffee(info.getId());
                    StringSetCache.newInstance().remove(info.getId());

                    AnalyticsEvents.sendEvent("GossipList_un_like",String.valueOf(position+1));
                }
                // Runs once after either branch, so an add and a remove are both persisted the
                // same way.
                StringSetCache.newInstance().syncCache();

                // The row is updated in place instead of being rebound. If it is off screen, the
                // new model values show at its next bind.
                BaseViewHolder likeHolder = (BaseViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position + this.adapter.getHeaderLayoutCount());
                if (likeHolder != null && likeHolder.getView(R.id.tv_like) != null) {
                    likeHolder.getView(R.id.tv_like).setSelected(info.isLiked());
                    likeHolder.setText(R.id.tv_like, String.valueOf(info.getLikeCount()));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // position + 1 reports the row as a 1-based rank.
        AnalyticsEvents.sendEvent("GossipList",String.valueOf(position+1));

        final DiscloseInfo item = this.adapter.getItem(position);
        // Type 1 opens a topic detail. Any other type opens the coffee detail and raises the read
        // count locally, and setData rebinds the row to show it.
        if (item.getType() == 1) {
            TopicDetailActivity.start(getActivity(), Integer.parseInt(item.getId()));
        } else {
            CoffeeActivity.start(getActivity(), Integer.parseInt(item.getId()));

            item.setReadCount(item.getReadCount() + 1);
            this.adapter.setData(position, item);

            AnalyticsEvents.sendEvent("GossipList_topic", String.valueOf(position+1));
        }
    }

    /**
     * onNext ignores the body. Only the error path acts, taking back the id that onItemChildClick
     * added to the cache.
     */
    private void likeCoffee(String id) {
        MainApplication.apiService.coffeeLike(id)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "like");
                        StringSetCache.newInstance().remove(id).syncCache();
                    }

                    @Override
                    public void onNext(ResponseEntity responseEntity) {

                    }
                });
    }

    /**
     * Mirror of likeCoffee: on error the id goes back into the cache, because the unlike did not
     * reach the server.
     */
    private void cancelLikeCoffee(String id) {
        MainApplication.apiService.coffeeCancelLike(id)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "like");
                        StringSetCache.newInstance().put(id).syncCache();
                    }

                    @Override
                    public void onNext(ResponseEntity responseEntity) {

                    }
                });
    }

    /**
     * Both callbacks are empty, so the outcome of the request does not change the list.
     */
    private void markUninterested(String coffeeId) {
        MainApplication.apiService.unInterested(coffeeId)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponseEntity>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResponseEntity baseResponseEntity) {

                    }
                });
    }

    @Override
    @OnClick({ R.id.tv_refresh, R.id.rl_title, R.id.iv_release, R.id.img_disclose})
    public void onClick(View v) {
        // The title scrolls to the top, and tv_refresh runs the same path as a pull-down. Both
        // release views open BoomActivity, and isFastDoubleClick keeps a quick second tap from
        // starting it twice.
        switch (v.getId()) {
            case R.id.rl_title:
                mRecyclerView.smoothScrollToPosition(0);
                break;

            case R.id.tv_refresh:
                onRefresh(mRefreshLayout);
                break;

            case R.id.iv_release:
            case R.id.img_disclose:
                if (!CommonUtils.isFastDoubleClick()) {
                    AnalyticsEvents.sendEvent("NewSubject");
                    startActivity(new Intent(mActivity, BoomActivity.class));
                }
                break;

            default:
        }
    }

    /**
     * The String payload is unused. The null checks skip events that arrive before onViewCreated
     * has set up the views and adapter.
     */
    @Subscriber(tag = "REFRESH_DISCLOSE_LIST")
    private void refreshList(String s) {
        if (mRefreshLayout == null || adapter == null) {
            return;
        }
        onRefresh(mRefreshLayout);
    }

    /**
     * params[0] is the item id and params[1] is its new like count. The liked flag is read from
     * StringSetCache, not from the event, and only visible rows are searched, so off-screen rows
     * keep their old values.
     */
    @Subscriber(tag = "DISCLOSE_LIKE_CHANGED")
    private void onDiscloseLikeChanged(int[] params) {
        if (mRecyclerView == null || adapter == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        // Example: with a header, visible positions 0..5 become data indices 0..4, since max
        // clamps the header's -1 to 0. When nothing is visible, RecyclerView.NO_POSITION (-1)
        // makes lastIndex negative and the loop does not run.
        int itemIndex = Math.max(layoutManager.findFirstVisibleItemPosition() - adapter.getHeaderLayoutCount(), 0);
        int lastIndex = Math.min(layoutManager.findLastVisibleItemPosition() - adapter.getHeaderLayoutCount(), adapter.getData().size() - 1);
        while (itemIndex <= lastIndex) {
            if (TextUtils.equals(adapter.getItem(itemIndex).getId(), String.valueOf(params[0]))) {
                DiscloseInfo info = adapter.getItem(itemIndex);
                info.setLiked(StringSetCache.newInstance().contains(String.valueOf(params[0])));
                info.setLikeCount(params[1]);

                adapter.setData(itemIndex, info);
                break;
            }
            itemIndex++;
        }
    }

    /**
     * Same visible-window search as onDiscloseLikeChanged. A matching visible row is removed, and
     * a matching off-screen row stays.
     */
    @Subscriber(tag = "DELETE_DISCLOSE_CALLBACK")
    private void onDeleteDiscloseCallback(int discloseId) {
        if (mRecyclerView == null || adapter == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        int itemIndex = Math.max(layoutManager.findFirstVisibleItemPosition() - adapter.getHeaderLayoutCount(), 0);
        int lastIndex = Math.min(layoutManager.findLastVisibleItemPosition() - adapter.getHeaderLayoutCount(), adapter.getData().size() - 1);
        while (itemIndex <= lastIndex) {
            if (TextUtils.equals(adapter.getItem(itemIndex).getId(), String.valueOf(discloseId))) {
                adapter.remove(itemIndex);
                break;
            }
            itemIndex++;
        }
    }
}
