package com.velralio.jywh.hot.atlas;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velralio.jywh.hot.entity.AtlasItemNews;
import com.velralio.jywh.hot.entity.AtlasNewsInfo;
import com.previewlibrary.GPreviewActivity;

import java.util.List;

/**
 * Preview of one atlas (opened by AtlasNavigator): one page per picture, then, when the atlas has
 * related atlases, one more page with their grid (AtlasNewsMoreFragment). getFragments() holds the
 * picture pages only, so the "more" page sits at position getFragments().size().
 */
public class MGPreviewActivity extends GPreviewActivity {

    /** The atlas shown; never null (empty when the extra is missing). */
    protected AtlasNewsInfo newsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // read before super.onCreate, which already calls setContentView
        newsInfo = (AtlasNewsInfo) getIntent().getSerializableExtra(AtlasNavigator.KEY_NEWS_INFO);
        if (newsInfo == null) {
            newsInfo = new AtlasNewsInfo();
        }
        super.onCreate(savedInstanceState);

        final List<AtlasItemNews> more = newsInfo.getMore();
        if (more != null && more.size() > 0) {
            // same pages plus the trailing "more" page; the pager has not laid out yet, so
            // swapping the adapter creates nothing twice
            int current = getViewPager().getCurrentItem();
            getViewPager().setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                private Fragment moreFragment;

                @NonNull
                @Override
                public Fragment getItem(int position) {
                    if (position < getFragments().size()) {
                        return getFragments().get(position);
                    }
                    if (moreFragment == null) {
                        moreFragment = AtlasNewsMoreFragment.newInstance(more);
                    }
                    return moreFragment;
                }

                @Override
                public int getCount() {
                    return getFragments().size() + 1;
                }
            });
            getViewPager().setCurrentItem(current, false);
        }
    }
}
