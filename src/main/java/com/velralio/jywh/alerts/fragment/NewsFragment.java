/*
 * Builds the news screen from a tab list fetched from the API. On view creation it binds the
 * views, joins the event bus and starts the request. The response either builds one
 * NewsListFragment per tab inside a pager or, when tabs are switched off, hides the tab bar and
 * puts a single list fragment in lyt_content. Events tagged SELECT_NEWS_TAB later move the pager
 * to the tab whose id matches. The titles list is the state shared between the response and those
 * events.
 */
package com.velralio.jywh.alerts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.alerts.entity.NewsTitleInfo;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.velralio.jywh.glide.BaseObserver;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class NewsFragment extends RxFragment implements OnTabSelectListener {


    @BindView(R.id.lyt_tab)
    SlidingTabLayout mLytTab;
    @BindView(R.id.vpg_content)
    ViewPager mVpgContent;
    @BindView(R.id.rl_tab)
    RelativeLayout mRlTab;
    private Unbinder unbinder;
    /**
     * Set only when tabs are shown. It stays null otherwise, and then selectTab does nothing.
     */
    private List<NewsTitleInfo.NewsTitle> titles;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        // Fills the @BindView fields; the unbinder is kept so they can be cleared in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered after binding because the subscriber reads the pager; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        mLytTab.setOnTabSelectListener(this);
        loadNewsTitles();
    }

    private void loadNewsTitles() {
        // The request runs on the io scheduler and its results arrive on the main thread.
        // bindToLifecycle ends it along with the fragment's lifecycle.
        MainApplication.apiService.getNewsTitles().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .filter(entity -> entity != null && entity.getBody() != null && entity.getBody()
                        .getDataList() != null)
                .subscribe(new BaseObserver<ResponseEntity<NewsTitleInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and the screen is then left with neither tabs
                        // nor a list.
                        Logger.e(e, "initData");
                    }

                    @Override
                    public void onNext(ResponseEntity<NewsTitleInfo> news_info) {
                        if (news_info.getBody().isShowTabs()) {
                            titles = news_info.getBody().getDataList();
                            // titleList and fragmentList are filled at the same index, so tab i
                            // shows page i. For example, tabs with ids 5 and 9 become pages 0 and
                            // 1, and a later event with id 9 selects page 1.
                            String[] titleList = new String[titles.size()];
                            ArrayList<Fragment> fragmentList = new ArrayList<>();
                            for (int i = 0; i < titles.size(); i++) {
                                fragmentList.add(
                                        NewsListFragment.newInstance(titles.get(i).getId(),
                                                titles.get(i).getTitle(),
                                                news_info.getBody().getShareDesc()));
                                titleList[i] = titles.get(i).getTitle();
                            }

                            mLytTab.setViewPager(mVpgContent, titleList, getActivity(), fragmentList);
                        } else {
                            // Tabs switched off: hide the tab bar and show a single list
                            mLytTab.setVisibility(View.GONE);
                            mRlTab.setVisibility(View.GONE);
                            mVpgContent.setVisibility(View.GONE);
                            // The single list gets id 0 and an empty title, along with the same
                            // share description the tabbed pages receive.
                            getChildFragmentManager().beginTransaction()
                                    .replace(R.id.lyt_content,
                                            NewsListFragment.newInstance(0, "",
                                                    news_info.getBody().getShareDesc()))
                                    .commit();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Required by OnTabSelectListener; nothing is done when a tab is selected or reselected.
     */
    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Scans the titles for the given id and moves the pager there with smooth scrolling. An
     * unknown id or a null list leaves the pager unchanged, and any exception from the pager is
     * printed and swallowed.
     */
    @Subscriber(tag = "SELECT_NEWS_TAB")
    private void selectTab(int id) {

        if (titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                if (titles.get(i).getId() == id) {
                    try {
                        mVpgContent.setCurrentItem(i, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
