/*
 * Shows a picture under a square crop window that the user pinches to zoom and drags to move, and
 * cuts that window out as a bitmap. The window starts horizontalPadding from the left, its side is
 * the view width minus twice that, and it is centred in the height left after BOTTOM_OFFSET.
 * initMatrix sets scaleMatrix so the image just covers the window. onScale and onTouchEvent then
 * post scaling or translation onto that same matrix, and each change goes through checkBorder
 * before setImageMatrix so no blank shows inside the window. clip() renders the whole view and
 * copies out the window region.
 */
package com.velralio.jywh.widgets.clipPicView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 裁剪用的图片：双指缩放、单指拖动，图片始终盖满裁剪框；clip()取出裁剪框里的部分
 */
public class ClipZoomImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * 裁剪框下方预留的高度，与ClipImageBorderView的bottomOffset一致
     */
    private static final int BOTTOM_OFFSET = 130;
    /**
     * 最大放大到初始缩放的4倍
     */
    private static final float MAX_SCALE_TIMES = 4.0f;

    /**
     * Every gesture builds on this one matrix, and only initMatrix resets it, so a new drawable or
     * a changed layout drops any zoom and pan.
     */
    private final Matrix scaleMatrix = new Matrix();
    /**
     * Scratch buffer that getScale reuses, so reading the scale allocates nothing on each scale
     * event.
     */
    private final float[] matrixValues = new float[9];
    private ScaleGestureDetector scaleGestureDetector;

    private boolean initialized = false;
    /**
     * The scale at which the image just covers the window; onScale keeps the current scale between
     * this and MAX_SCALE_TIMES times it.
     */
    private float initScale = 1.0f;

    /**
     * 水平方向与View的间距
     */
    private int horizontalPadding;

    private float lastX;
    private float lastY;
    /**
     * Pointer count from the previous touch event; when it changes, the drag origin is reset.
     */
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is needed so the image matrix set here is drawn as given and not
        // replaced by a fit mode.
        setScaleType(ScaleType.MATRIX);
        scaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 换图后重新计算初始缩放
        initialized = false;
        // Before the first layout the width is 0 and initMatrix would return early; onLayout runs
        // it later because initialized is false.
        if (getWidth() > 0) {
            initMatrix();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!initialized || changed) {
            initMatrix();
        }
    }

    private int getClipSize() {
        // Side of the square window, e.g. a width of 1080 with padding 40 gives 1000.
        return getWidth() - horizontalPadding * 2;
    }

    private int getClipTop() {
        // E.g. height 1920 and side 1000 give (1920 - 1000 - 130) / 2 = 395.
        return (getHeight() - getClipSize() - BOTTOM_OFFSET) / 2;
    }

    /**
     * 图片按比例缩放到刚好盖满裁剪框，并居中在裁剪框上
     */
    private void initMatrix() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        int clipSize = getClipSize();
        // Taking the larger ratio makes the shorter image side fill the window, e.g. a 2000x1000
        // image and a 1000 window give max(0.5, 1.0) = 1.0, so the width overflows to 2000.
        initScale = Math.max(clipSize * 1.0f / dw, clipSize * 1.0f / dh);
        float centerX = getWidth() / 2f;
        float centerY = getClipTop() + clipSize / 2f;
        scaleMatrix.reset();
        // The image is translated first so its centre sits on the window centre, then scaled about
        // that centre so it stays in place.
        scaleMatrix.postTranslate(centerX - dw / 2f, centerY - dh / 2f);
        scaleMatrix.postScale(initScale, initScale, centerX, centerY);
        setImageMatrix(scaleMatrix);
        initialized = true;
    }

    private float getScale() {
        scaleMatrix.getValues(matrixValues);
        // Reading MSCALE_X alone is enough because every postScale here uses equal x and y factors
        // and nothing rotates.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Image bounds in view coordinates; with no drawable it is an empty rect at the origin.
     */
    private RectF getMatrixRectF() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            scaleMatrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * 平移图片，使裁剪框内没有空白
     */
    private void checkBorder() {
        RectF rect = getMatrixRectF();
        float clipLeft = horizontalPadding;
        float clipRight = getWidth() - horizontalPadding;
        float clipTop = getClipTop();
        float clipBottom = clipTop + getClipSize();
        float dx = 0;
        float dy = 0;
        // Each axis is corrected on one side at most; because the scale never drops below
        // initScale, the image is never smaller than the window, so pulling one edge in cannot
        // open a gap at the other.
        if (rect.left > clipLeft) {
            dx = clipLeft - rect.left;
        } else if (rect.right < clipRight) {
            dx = clipRight - rect.right;
        }
        if (rect.top > clipTop) {
            dy = clipTop - rect.top;
        } else if (rect.bottom < clipBottom) {
            dy = clipBottom - rect.bottom;
        }
        scaleMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // 缩放限制在初始缩放与其4倍之间
        if (scale * factor < initScale) {
            factor = initScale / scale;
        }
        if (scale * factor > initScale * MAX_SCALE_TIMES) {
            factor = initScale * MAX_SCALE_TIMES / scale;
        }
        // Scales about the fingers' focus point; checkBorder then pulls any gap back over the
        // window.
        scaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        checkBorder();
        setImageMatrix(scaleMatrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; during a pinch the ACTION_MOVE branch below also
        // pans by the shift of the fingers' centroid.
        scaleGestureDetector.onTouchEvent(event);

        // 以所有手指的中心点计算拖动距离
        float x = 0;
        float y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;

        // 手指数变化时重新记录起点，避免跳动
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
        }
        lastPointerCount = pointerCount;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null) {
                    scaleMatrix.postTranslate(x - lastX, y - lastY);
                    checkBorder();
                    setImageMatrix(scaleMatrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zeroing this makes the first event of the next gesture take its own point as the
                // origin.
                lastPointerCount = 0;
                break;
        }
        // Returning true consumes the whole gesture, so MOVE and UP events keep arriving.
        return true;
    }

    /**
     * 取出裁剪框内的图片
     */
    public Bitmap clip() {
        // Renders the view at its current size, so the view must already be laid out; the window
        // region is then copied out of this full-view bitmap.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        Bitmap clipped = Bitmap.createBitmap(bitmap, horizontalPadding, getClipTop(), getClipSize(), getClipSize());
        // createBitmap can return the source itself when the region covers all of it, so recycling
        // is skipped in that case and the returned bitmap stays usable.
        if (clipped != bitmap) {
            bitmap.recycle();
        }
        return clipped;
    }
}
