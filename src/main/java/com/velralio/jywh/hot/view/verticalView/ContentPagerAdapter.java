/*
 * Supplies one ContentFragment for each newsflash item to the vertical pager. getItem creates an
 * empty fragment, and instantiateItem hands it the item at that position. Data is therefore set
 * whether the fragment is new or one the fragment manager already holds. The list is kept by
 * reference, so getCount follows its current size.
 */
package com.velralio.jywh.hot.view.verticalView;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velralio.jywh.hot.entity.HotNewsflashInfo;

import java.util.List;

/**
 * FragmentPagerAdapter is used as the fragment pager base class that supplies instantiateItem and getItem.
 */
public class ContentPagerAdapter extends FragmentPagerAdapter {

    AppCompatActivity activity;
    private List<HotNewsflashInfo.BodyBean> newsList;

    public ContentPagerAdapter(AppCompatActivity activity, FragmentManager fm, List<HotNewsflashInfo.BodyBean> newsList) {
        super(fm);
        this.newsList = newsList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return new ContentFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        ContentFragment contentFragment = (ContentFragment) obj;
        // 初次初始化数据
        contentFragment.setData(newsList.get(position));
        return obj;
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE. After notifyDataSetChanged every page is treated as
     * removed and instantiated again, so it picks up the current list item.
     */
    @Override
    public int getItemPosition(Object object) {
        // 位置不再有效，页面总是重建
        return -2;
    }
}
