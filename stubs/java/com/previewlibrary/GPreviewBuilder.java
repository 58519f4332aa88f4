// Stand-in for ZoomPreviewPicture's GPreviewBuilder (com.previewlibrary), which no registry serves
// under this package: builds the intent that opens a GPreviewActivity (or a subclass).
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

public final class GPreviewBuilder {
    private final Activity activity;
    private final Intent intent = new Intent();
    private Class<? extends GPreviewActivity> target = GPreviewActivity.class;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public static GPreviewBuilder from(Fragment fragment) {
        return new GPreviewBuilder(fragment.requireActivity());
    }

    /** The preview screen to open; GPreviewActivity by default. */
    public GPreviewBuilder to(Class<? extends GPreviewActivity> cls) {
        target = cls;
        return this;
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> data) {
        intent.putParcelableArrayListExtra(GPreviewActivity.KEY_IMAGES, new ArrayList<>(data));
        return this;
    }

    /** The page fragment class (a BasePhotoFragment subclass with a no-arg constructor). */
    public GPreviewBuilder setUserFragment(Class<? extends BasePhotoFragment> cls) {
        intent.putExtra(GPreviewActivity.KEY_FRAGMENT_CLASS, cls);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(GPreviewActivity.KEY_POSITION, index);
        return this;
    }

    /** Whether a picture can be dragged up or down to close the preview. */
    public GPreviewBuilder setDrag(boolean drag) {
        intent.putExtra(GPreviewActivity.KEY_DRAG, drag);
        return this;
    }

    /** Whether only the current picture is shown, instead of all of them. */
    public GPreviewBuilder setSingleShowType(boolean single) {
        intent.putExtra(GPreviewActivity.KEY_SINGLE_SHOW, single);
        return this;
    }

    /** Whether a single tap on a picture closes the preview. */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(GPreviewActivity.KEY_SINGLE_FLING, singleFling);
        return this;
    }

    /** Extra values for a preview subclass. */
    public GPreviewBuilder putBundle(Bundle extras) {
        intent.putExtras(extras);
        return this;
    }

    public void start() {
        intent.setClass(activity, target);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
