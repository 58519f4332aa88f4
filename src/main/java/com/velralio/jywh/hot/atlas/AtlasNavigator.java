package com.velralio.jywh.hot.atlas;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velralio.jywh.hot.entity.AtlasDetail;
import com.velralio.jywh.hot.entity.AtlasNewsInfo;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the atlas preview (an MGPreviewActivity) for one AtlasNewsInfo: its pictures become the
 * preview pages and the whole bean rides along for captions, share and the "more" page.
 */
public class AtlasNavigator {
    /** Extra holding the AtlasNewsInfo, read by MGPreviewActivity. */
    public static final String KEY_NEWS_INFO = "atlas_news_info";

    private final GPreviewBuilder builder;

    private AtlasNavigator(GPreviewBuilder builder) {
        this.builder = builder;
    }

    public static AtlasNavigator from(Activity activity) {
        return new AtlasNavigator(GPreviewBuilder.from(activity));
    }

    public static AtlasNavigator from(Fragment fragment) {
        return new AtlasNavigator(GPreviewBuilder.from(fragment));
    }

    /**
     * The atlas to show. A bean without detail (failed request) opens an empty preview.
     */
    public AtlasNavigator setBean(AtlasNewsInfo bean) {
        List<AtlasDetail.Contents> pictures = new ArrayList<>();
        if (bean.getDetail() != null) {
            // no thumbnail views to animate from: bounds stay unset, share fields are copied
            pictures = bean.getDetail().initDta(false, null, null);
        }
        builder.setData(pictures);
        Bundle extras = new Bundle();
        extras.putSerializable(KEY_NEWS_INFO, bean);
        builder.putBundle(extras);
        return this;
    }

    public AtlasNavigator to(Class<? extends MGPreviewActivity> cls) {
        builder.to(cls);
        return this;
    }

    public AtlasNavigator setUserFragment(Class<? extends BasePhotoFragment> cls) {
        builder.setUserFragment(cls);
        return this;
    }

    public AtlasNavigator setDrag(boolean drag) {
        builder.setDrag(drag);
        return this;
    }

    public AtlasNavigator setSingleShowType(boolean single) {
        builder.setSingleShowType(single);
        return this;
    }

    public AtlasNavigator setSingleFling(boolean singleFling) {
        builder.setSingleFling(singleFling);
        return this;
    }

    public AtlasNavigator setCurrentIndex(int index) {
        builder.setCurrentIndex(index);
        return this;
    }

    public void start() {
        builder.start();
    }
}
