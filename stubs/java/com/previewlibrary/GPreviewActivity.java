// Stand-in for ZoomPreviewPicture's GPreviewActivity (com.previewlibrary), which no registry serves
// under this package: shows the pictures passed by GPreviewBuilder in a ViewPager, one
// BasePhotoFragment per picture.
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the image list, start index, fragment class and drag and fling flags from the launching
 * intent, and builds one BasePhotoFragment per image. It pages them in a ViewPager: either a plain
 * black one, or the first ViewPager found in the layout that a subclass returns from
 * setContentLayout. The index is clamped to the list, and with the single-show flag only the image
 * at that index is kept. Pressing back finishes the activity with a fade.
 */
public class GPreviewActivity extends AppCompatActivity {
    public static final String KEY_IMAGES = "preview_images";
    public static final String KEY_POSITION = "preview_position";
    public static final String KEY_FRAGMENT_CLASS = "preview_fragment_class";
    public static final String KEY_DRAG = "preview_drag";
    public static final String KEY_SINGLE_SHOW = "preview_single_show";
    public static final String KEY_SINGLE_FLING = "preview_single_fling";

    private final List<BasePhotoFragment> fragments = new ArrayList<>();
    private ViewPager viewPager;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = setContentLayout();
        if (layout == 0) {
            viewPager = new ViewPager(this);
            viewPager.setBackgroundColor(Color.BLACK);
            setContentView(viewPager);
        } else {
            // a custom layout must hold a ViewPager somewhere
            setContentView(layout);
            viewPager = findViewPager(getWindow().getDecorView());
            if (viewPager == null) {
                throw new IllegalStateException("The preview layout has no ViewPager");
            }
        }
        if (viewPager.getId() == View.NO_ID) {
            viewPager.setId(View.generateViewId());
        }

        List<IThumbViewInfo> images = getIntent().getParcelableArrayListExtra(KEY_IMAGES);
        int position = getIntent().getIntExtra(KEY_POSITION, 0);
        Class<? extends BasePhotoFragment> fragmentClass =
                (Class<? extends BasePhotoFragment>) getIntent().getSerializableExtra(KEY_FRAGMENT_CLASS);
        boolean drag = getIntent().getBooleanExtra(KEY_DRAG, false);
        boolean singleFling = getIntent().getBooleanExtra(KEY_SINGLE_FLING, false);
        if (images == null) {
            images = new ArrayList<>();
        }
        position = Math.max(0, Math.min(position, images.size() - 1));
        if (getIntent().getBooleanExtra(KEY_SINGLE_SHOW, false) && !images.isEmpty()) {
            images = images.subList(position, position + 1);
            position = 0;
        }
        for (IThumbViewInfo info : images) {
            fragments.add(BasePhotoFragment.getInstance(fragmentClass, info, drag, singleFling));
        }

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int index) {
                return fragments.get(index);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.setCurrentItem(position, false);
    }

    /** Layout holding the ViewPager; 0 = a plain black pager. */
    public int setContentLayout() {
        return 0;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public List<BasePhotoFragment> getFragments() {
        return fragments;
    }

    /** Leaves the preview with a fade. */
    public void transformOut() {
        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        transformOut();
    }

    private static ViewPager findViewPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findViewPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
