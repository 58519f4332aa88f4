/*
 * Hosts one of three user-center lists: the user's topics, collections or browsing history. The
 * choice comes from the FragmentFlag string extra read in onCreate. showFragment styles the
 * toolbar, sets its title and replaces the fragment container with the chosen fragment. Collection
 * and history share HistoryFragment and are told apart by the flag passed to newInstance. The back
 * button sends an analytics event for the topics and collections cases before finishing.
 */
package com.velralio.jywh.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;
import butterknife.Optional;

import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.mine.fragment.HistoryFragment;
import com.velralio.jywh.mine.fragment.UserCenterDiscloseFragment;

/**
 * 我的收藏(发布)activity
 */
public class CollectionActivity extends BaseActivity {

    public static final String EXTRA_FRAGMENT_FLAG = "FragmentFlag";
    public static final String DISCLOSE_FRAGMENT = "DiscloseFragment";
    public static final String COLLECTION_FRAGMENT = "CollectionFragment";
    public static final String HISTORY_FRAGMENT = "HistoryFragment";
    /**
     * Holds the intent value, compared against the three public constants above; callers pass one
     * of them under EXTRA_FRAGMENT_FLAG.
     */
    private String fragmentFlag;
    private Fragment currentFragment;

    /**
     * Shows the back arrow and divider, hides the title image, and uses the title bar background
     * colour.
     */
    private void setToolbarTitle(String title) {
        toolbar_back_image.setVisibility(View.VISIBLE);
        v_line.setVisibility(View.VISIBLE);
        title_image.setVisibility(View.GONE);
        // An empty or null title leaves the existing toolbar text and colour unchanged.
        if (!TextUtils.isEmpty(title)) {
            tv_Logo.setText(title);
            tv_Logo.setTextColor(getResources().getColor(R.color.c_33));
        }
        widget_toolbar.setBackgroundColor(getResources().getColor(R.color.c_title_bar));
    }

    private void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (DISCLOSE_FRAGMENT.equals(fragmentFlag)) {
            setToolbarTitle("我的话题");
            currentFragment = new UserCenterDiscloseFragment();
        } else if (COLLECTION_FRAGMENT.equals(fragmentFlag)) {
            setToolbarTitle("我的收藏");
            // The same constant is passed on, so the fragment knows to list collections rather
            // than history.
            currentFragment = HistoryFragment.newInstance(COLLECTION_FRAGMENT);
        } else if (HISTORY_FRAGMENT.equals(fragmentFlag)) {
            setToolbarTitle("浏览记录");
            currentFragment = HistoryFragment.newInstance(HISTORY_FRAGMENT);
        }
        // replace drops any fragment already in the container before adding the new one.
        transaction.replace(R.id.fragment_layout, currentFragment);
        transaction.commit();
    }

    @Override
    @Optional
    @OnClick({R.id.toolbar_back_image})
    public void back() {
        // Only the topic and collection cases send a back event; history finishes with no
        // analytics call.
        if (DISCLOSE_FRAGMENT.equals(fragmentFlag)) {
            setToolbarTitle("话题");
            AnalyticsEvents.sendEvent("MyGossipTopicBack");
        } else if (COLLECTION_FRAGMENT.equals(fragmentFlag)) {
            AnalyticsEvents.sendEvent("MyCollectionBack");
        }
        finish();
    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_activity);
        // The flag must be read before showFragment, which branches on it.
        fragmentFlag = getIntent().getStringExtra(EXTRA_FRAGMENT_FLAG);
        showFragment();
    }
}
