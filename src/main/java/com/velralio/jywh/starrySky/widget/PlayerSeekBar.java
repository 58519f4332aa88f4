/*
 * Seek bar that can overlay a spinning loading image centred on its thumb. setThumb keeps its own
 * reference to the thumb and carries the old thumb's bounds over to the new one, and getThumb
 * falls back to that reference on platforms older than Jelly Bean. While loading is true, each
 * onDraw advances the rotation and requests another draw, so the image keeps spinning until
 * setLoading(false) stops the chain.
 */
package com.velralio.jywh.starrySky.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.velralio.jywh.R;

/**
 * 播放拖动条
 */
public class PlayerSeekBar extends SeekBar {
    /**
     * Local copy of the thumb, used where super.getThumb() is not available and for the thumb's
     * intrinsic size in onDraw.
     */
    private Drawable fallbackThumb;
    private boolean loading = false;
    private int rotation = 0;
    private Matrix rotateMatrix = new Matrix();
    private Bitmap loadingBitmap;

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play_plybar_btn_loading);
        // Only the attribute constructor installs a default thumb; the one-argument constructor
        // leaves the thumb to the caller.
        setThumb(getContext().getResources().getDrawable(R.drawable.jindudian2));
    }

    public PlayerSeekBar(Context context) {
        super(context);
        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play_plybar_btn_loading);
    }

    @Override
    public void setThumb(Drawable thumb) {
        Drawable savedThumb;
        Rect savedThumbBounds = null;

        // Keeps the old thumb's bounds so the replacement appears in the same position without
        // waiting for a layout pass.
        if (fallbackThumb != null) {
            savedThumb = fallbackThumb;
            savedThumbBounds = savedThumb.getBounds();
        }
        // 父类收到新 thumb，同时保存在本地字段
        super.setThumb(thumb);
        fallbackThumb = thumb;

        if ((savedThumbBounds != null) && (thumb != null)) {
            thumb.setBounds(savedThumbBounds);
        }
    }

    @Override
    public Drawable getThumb() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return super.getThumb();
        } else {
            return fallbackThumb;
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loading) {
            canvas.save();
            // Turns 3 degrees per frame and wraps at 360, so a full turn takes 120 frames.
            rotation = (rotation + 3) % 360;
            rotateMatrix.reset();
            // Rotation is about the bitmap's own centre, so it spins in place.
            rotateMatrix.postRotate(rotation, loadingBitmap.getWidth() / 2, loadingBitmap.getHeight() / 2);
            // Moves the origin so the bitmap's centre lands on the thumb's centre, taking padding
            // and thumb offset into account.
            canvas.translate(getPaddingLeft() + getThumb().getBounds().left + (fallbackThumb.getIntrinsicWidth() / 2) - (loadingBitmap.getWidth() / 2) - getThumbOffset(),
                    getPaddingTop() + getThumb().getBounds().top + (fallbackThumb.getIntrinsicHeight() / 2) - (loadingBitmap.getHeight() / 2));
            canvas.drawBitmap(loadingBitmap, rotateMatrix, null);
            canvas.restore();
            // Requesting another draw from within onDraw is what keeps the animation running while
            // loading is true.
            invalidate();
        }
    }

    public void setLoading(boolean loading) {
        if (loading) {
            this.loading = true;
            invalidate();
        } else {
            this.loading = false;
        }
    }
}
