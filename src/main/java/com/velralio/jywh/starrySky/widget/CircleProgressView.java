/*
 * Draws a circular playback button: a thin full ring, a thicker arc whose sweep follows progress,
 * and a play or pause icon in the middle. Drawing uses the smaller of width and height, so the
 * circle stays round in a non-square view. Progress and the playing flag are set from outside;
 * setProgress and setPaly redraw on the calling thread, and setProgressNotInUiThread posts the
 * redraw instead. When progress reaches the maximum, setProgress resets it to zero and switches
 * the icon back to play.
 */
package com.velralio.jywh.starrySky.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.R;

import com.orhanobut.logger.Logger;

public class CircleProgressView extends View {
    private static final String TAG = "CircleProgressBar";
    private final Paint paint;
    private final RectF arcRect;
    private final Context context;
    private final int innerStrokeWidth = 2;
    private final int outerStrokeWidth = 5;
    /**
     * Denominator for the arc sweep; setting it does not redraw.
     */
    private int maxProgress = 1000;
    private int progress = 1;
    private Boolean playing = false;


    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        arcRect = new RectF();
        paint = new Paint();
    }

    public int getmMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Limits drawing to a square, so a 200x100 view draws in the top-left 100x100 area.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }
        paint.setAntiAlias(true);  //设置画笔为抗锯齿
        paint.setColor(Color.parseColor("#ff55ae")); //设置画笔颜色
        canvas.drawColor(Color.TRANSPARENT);  //透明背景
        paint.setStrokeWidth(innerStrokeWidth); //线宽
        paint.setStyle(Paint.Style.STROKE);
        //内圆
        arcRect.left = innerStrokeWidth + 1;
        arcRect.top = innerStrokeWidth + 1;
        arcRect.right = width - 1 - innerStrokeWidth;
        arcRect.bottom = height - 1 - innerStrokeWidth;
        canvas.drawArc(arcRect, -90, 360, false, paint);
        //外层进度圆
        paint.setColor(Color.parseColor("#ff55ae")); //设置画笔颜色
        paint.setStrokeWidth(outerStrokeWidth); //线宽
        arcRect.left = 2;
        arcRect.top = 2;
        arcRect.right = width - outerStrokeWidth / 2;
        arcRect.bottom = height - outerStrokeWidth / 2;
        // The sweep is the fraction of progress to max in degrees, starting from the top: 250 of
        // 1000 sweeps 90 degrees.
        canvas.drawArc(arcRect, -90, 360 * ((float) progress / maxProgress), false, paint);
        //中间图标
        Bitmap bitmap;
        int id = playing ? R.drawable.pause : R.drawable.play;
        bitmap = BitmapFactory.decodeResource(getResources(), id);
        // The icon is scaled to two fifths of the side and centred: for width 100, i is 20, so a
        // 40x40 icon is drawn at (30, 30).
        int i = width / 5;
        bitmap = BitmapUtils.scaleImage(bitmap, 2 * i, 2 * i);
        canvas.drawBitmap(bitmap, (width - 2 * i) / 2, (height - 2 * i) / 2, paint);

    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setPaly(Boolean playing) {
        this.playing = playing;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        Logger.e("mProgress", this.progress + "");
        // Reaching or passing the maximum ends playback in the view: the arc empties and the play
        // icon returns.
        if (this.progress >= maxProgress) {
            playing = false;
            this.progress = 0;
        }
        invalidate();
    }


    /**
     * postInvalidate lets this run off the UI thread; this path does not reset progress at the
     * maximum.
     */
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }
}
