/*
 * Glide transformation that redraws the source into a same-sized pooled bitmap through a shader,
 * clipped to a rounded rectangle inset by margin on every side. Either all four corners or only
 * the top two are rounded. Radius, margin and corner mode all feed equality, hashing and the disk
 * cache key.
 */
package com.velralio.jywh.widgets;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide圆角变换：按radius把指定的角裁成圆角，四周留出margin
 */
public class RoundedCornerTransform extends BitmapTransformation {

    private static final String ID = "com.velralio.jywh.widgets.RoundedCornerTransform";

    public enum Corner {
        ALL, TOP
    }

    private int radius;
    private int margin;
    private Corner corner;

    public RoundedCornerTransform(int radius, int margin, Corner corner) {
        this.radius = radius;
        this.margin = margin;
        this.corner = corner;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source's size. outWidth and outHeight do not affect it.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP tiling with no matrix paints each source pixel at its own coordinates, so only the
        // path decides which pixels are kept.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        // For example, a 200x100 source with margin 5 gives the rect 5,5 to 195,95. Nothing is
        // drawn into the 5 px border.
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        float r = radius;
        float[] radii;
        if (corner == Corner.TOP) {
            // 只有上边两个角是圆角
            radii = new float[]{r, r, r, r, 0, 0, 0, 0};
        } else {
            radii = new float[]{r, r, r, r, r, r, r, r};
        }
        Path path = new Path();
        path.addRoundRect(rect, radii, Path.Direction.CW);

        Canvas canvas = new Canvas(result);
        canvas.drawPath(path, paint);
        // Detaches the canvas so that only the returned bitmap references the result.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornerTransform)) {
            return false;
        }
        RoundedCornerTransform other = (RoundedCornerTransform) o;
        return other.radius == radius && other.margin == margin && other.corner == corner;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal transforms always hash alike.
        return ID.hashCode() + radius * 1000 + margin * 100 + corner.ordinal() * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text includes the corner's enum name. For example, radius 8, margin 0 and TOP
        // end in ":8:0:TOP".
        messageDigest.update((ID + ":" + radius + ":" + margin + ":" + corner).getBytes(Charset.forName("UTF-8")));
    }
}
