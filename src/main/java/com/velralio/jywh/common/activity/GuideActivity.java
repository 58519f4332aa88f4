/*
 * Shows the first-run guide as pages of a ViewPager and ends the first-run flow from its last
 * page. The page views are the children the layout places inside the ViewPager, collected in
 * onCreate and served back by GuidePagerAdapter. A view over the pager appears only on the third
 * page (index 2); tapping it records that the first login is done, opens HomeActivity and
 * finishes. The privacy agreement screen is started on top as soon as the guide is created.
 */
package com.velralio.jywh.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.glide.FirstLoginHelper;
import com.trello.rxlifecycle2.components.RxActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuideActivity extends RxActivity implements ViewPager.OnPageChangeListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.emptyView)
    View mEmptyView;

    private List<View> pageViews;

    @OnClick(R.id.emptyView)
    public void onClick(View view) {
        // Taps count only on the third page, the same index that makes this view visible.
        if (mViewPager.getCurrentItem() == 2) {
            FirstLoginHelper.setIsNotFirstLogin(this);
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        // In the stack so that AppExit (privacy disagree) closes the guide too.
        MainApplication.getInstance().addActivity(this);
        pageViews = new ArrayList<>();
        // Pages are taken from the pager's own children before the adapter is set, so their count
        // fixes getCount.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View view = mViewPager.getChildAt(i);
            pageViews.add(view);
        }
        // With a limit of 3, up to three pages on each side of the current one stay attached.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new GuidePagerAdapter());
        mViewPager.addOnPageChangeListener(this);

        startActivity(new Intent(this, PrivacyAgreementActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Not a BaseActivity, so it leaves the stack itself.
        if (MainApplication.getInstance().getActivityStack() != null) {
            MainApplication.getInstance().getActivityStack().remove(this);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Index 2 is the third page; the tap target is visible only there.
        mEmptyView.setVisibility(i == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Serves the pre-built page views instead of inflating new ones; each page object is its view,
     * which isViewFromObject compares by identity.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        //判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            return (arg0 == arg1);
        }

        //使从ViewGroup中移出当前View
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pageViews.get(position));
        }

        //返回一个对象
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return pageViews.get(position);
        }
    }

}
