// Stand-in for ZoomPreviewPicture's BasePhotoFragment (com.previewlibrary; the app's shrunken
// com.previewlibrary.e.a_2), which no registry serves under this package: one page of the preview,
// a picture loaded with Glide that can be dragged away or tapped to close the preview.
package com.previewlibrary.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.enitity.IThumbViewInfo;

public class BasePhotoFragment extends Fragment {
    private static final String KEY_INFO = "photo_info";
    private static final String KEY_DRAG = "photo_drag";
    private static final String KEY_SINGLE_FLING = "photo_single_fling";

    protected ImageView imageView;

    /** A page of the given class (BasePhotoFragment when null) for this picture. */
    public static BasePhotoFragment getInstance(Class<? extends BasePhotoFragment> cls, IThumbViewInfo info,
                                                boolean drag, boolean singleFling) {
        BasePhotoFragment fragment;
        try {
            fragment = cls == null ? new BasePhotoFragment() : cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + cls, e);
        }
        Bundle args = new Bundle();
        args.putParcelable(KEY_INFO, info);
        args.putBoolean(KEY_DRAG, drag);
        args.putBoolean(KEY_SINGLE_FLING, singleFling);
        fragment.setArguments(args);
        return fragment;
    }

    /** The picture this page shows. */
    public IThumbViewInfo getBeanViewInfo() {
        return getArguments() == null ? null : getArguments().getParcelable(KEY_INFO);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // A plain ImageView with FIT_CENTER and no pinch zoom, unlike the library's page, which
        // shows the picture in a zoomable photo view; the picture is also loaded straight through
        // Glide here, not through the loader the library lets an app register.
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        IThumbViewInfo info = getBeanViewInfo();
        if (info != null) {
            Glide.with(imageView).load(info.getUrl()).into(imageView);
        }
        listenToGestures(root);
        return root;
    }

    private void listenToGestures(View root) {
        boolean drag = requireArguments().getBoolean(KEY_DRAG);
        boolean singleFling = requireArguments().getBoolean(KEY_SINGLE_FLING);
        GestureDetector detector = new GestureDetector(root.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleFling) {
                    closePreview();
                }
                return singleFling;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!drag || e1 == null) {
                    return false;
                }
                // the picture follows the finger up or down and fades with the distance
                float dy = e2.getY() - e1.getY();
                imageView.setTranslationY(dy);
                imageView.setAlpha(Math.max(0.2f, 1 - Math.abs(dy) / root.getHeight()));
                return true;
            }
        });
        root.setOnTouchListener((v, event) -> {
            boolean handled = detector.onTouchEvent(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // dragged past a quarter of the page: close, else spring back
                if (drag && Math.abs(imageView.getTranslationY()) > root.getHeight() / 4f) {
                    closePreview();
                } else {
                    imageView.animate().translationY(0).alpha(1).setDuration(200).start();
                }
            }
            return handled;
        });
    }

    private void closePreview() {
        Activity activity = getActivity();
        if (activity instanceof GPreviewActivity) {
            ((GPreviewActivity) activity).transformOut();
        } else if (activity != null) {
            activity.finish();
        }
    }
}
