/*
 * Floats icons up from a given container view. Each addHeart call adds a new ImageView to this
 * layout and moves it along a cubic Bézier curve computed by BezierEvaluator. The icon fades out
 * as the animation advances and is removed when the animation ends. The start point comes from the
 * container's position in the window, the two control points and the end X are random, and the end
 * Y is 0. createControlPoint reads the sizes cached in onMeasure, so hearts can only be added
 * after this layout has been measured. All hearts share one LayoutParams object and one Random.
 */
package com.velralio.jywh.hot.view.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velralio.jywh.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.Random;

/**
 *  直播点赞显示控件
 */

public class PeriscopeLayout extends RelativeLayout {
    /**
     * Created once in initResources and set on every heart ImageView. It sizes each heart to the
     * drawable's intrinsic size and pins it to the parent bottom until the animator starts moving
     * it.
     */
    private LayoutParams heartLayoutParams;
    private int heartHeight;
    private int heartWidth;
    /**
     * Cached by onMeasure and read by createControlPoint to bound the random control points; both
     * stay 0 until the first measure pass.
     */
    private int measuredHeight;
    private int measuredWidth;
    /**
     * One of the four is picked at random for each heart, so hearts follow the same kind of curve
     * with different speed profiles.
     */
    private Interpolator[] interpolators;
    private Random random = new Random();

    /**
     * 插值器，代表着飘心运动的轨迹，大家可以自己测试看看不同的插值器是什么效果
     */
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * addHeart picks one of these three at random; all three are loaded from the same resource.
     */
    private Drawable[] heartDrawables;
    /**
     * Set by each addHeart call and read by createPathAnimator for the start point, so it must be
     * assigned before the animator is built.
     */
    View container;

    public PeriscopeLayout(Context context) {
        super(context);
        initResources();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initResources();
    }

    /**
     * 初始化资源信息
     */
    private void initResources() {
        // Every constructor calls this, so the drawables, layout params and interpolators exist
        // before any addHeart call.
        heartDrawables = new Drawable[3];
        Drawable heart1 = getResources().getDrawable(R.drawable.icon_666);
        Drawable heart2 = getResources().getDrawable(R.drawable.icon_666);
        Drawable heart3 = getResources().getDrawable(R.drawable.icon_666);
        heartDrawables[0] = heart1;
        heartDrawables[1] = heart2;
        heartDrawables[2] = heart3;

        // The heart size is taken from the first drawable only; the other two come from the same
        // resource.
        heartHeight = heart1.getIntrinsicHeight();
        heartWidth = heart1.getIntrinsicWidth();

        heartLayoutParams = new LayoutParams(heartWidth, heartHeight);
        // 初始为底部对齐
        heartLayoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
    }

    /**
     * 添加❤到试图中
     */
    public void addHeart(View v_container) {
        container = v_container;

        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(heartDrawables[random.nextInt(3)]);
        iv.setLayoutParams(heartLayoutParams);
        // The view is attached before the animator starts, so the first update frame can position
        // it inside this layout.
        addView(iv);
        Animator set = createHeartAnimator(iv);
        // Removing the view at the end keeps finished hearts from piling up in this layout.
        // AnimatorListenerAdapter's end callback also runs after a cancel.
        set.addListener(new RemoveViewListener(iv));
        set.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    /**
     * 创建贝塞尔曲线的控制点，纵坐标按type缩小
     */
    private PointF createControlPoint(int type) {
        PointF pointF = new PointF();
        // Random.nextInt needs a positive bound, so the measured width must exceed 200 px and the
        // height 100 px. Example at 1080x1920: x falls in [0, 440) and y in [0, 1820). Type 2
        // halves y to [0, 910), which keeps the first control point in the upper half.
        int startX = random.nextInt(measuredWidth / 2 - 100);
        int startY = random.nextInt(measuredHeight - 100);
        startY = startY / type;
        pointF.x = startX;
        pointF.y = startY;
        return pointF;
    }

    /**
     * 创建爱心飘的动画
     */
    private Animator createHeartAnimator(View target) {
        AnimatorSet set = new AnimatorSet();
        AnimatorSet scaleAnim = createAlphaScaleAnimator(target);
        ValueAnimator bezierValueAnimator = createPathAnimator(target);
        // Only the path animator is placed in the set, so its 3000 ms duration sets how long each
        // heart lives.
        set.playSequentially(bezierValueAnimator);

        // An interpolator set on an AnimatorSet is passed to its child animations, so it reshapes
        // the time fraction the Bézier evaluator receives.
        set.setInterpolator(interpolators[random.nextInt(4)]);
        set.setTarget(target);
        return set;
    }

    /**
     * 创建一个path动画
     */
    private ValueAnimator createPathAnimator(View target) {
        // 初始化两个伯塞尔曲线的两个关键点
        PointF pointF1 = createControlPoint(2);
        // pointF1 uses type 2 and pointF2 uses type 1, so the first control point's Y range is
        // half that of the second.
        PointF pointF2 = createControlPoint(1);
        BezierEvaluator evaluator = new BezierEvaluator(pointF1, pointF2);
        int[] location = new int[2];
        // getLocationInWindow fills location with the container's window X and Y. The heart starts
        // at that X, 58 dp above that Y, and ends at a random X within the screen width at Y 0.
        container.getLocationInWindow(location);
        // 起点在容器上方58dp，终点X坐标随机，Y坐标为0
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF(location[0], location[1] - SizeUtils.dp2px(58)),
                new PointF(random.nextInt(ScreenUtils.getScreenWidth()), 0));
        animator.addUpdateListener(new PointUpdateListener(target));
        animator.setTarget(target);
        animator.setDuration(3000);
        return animator;
    }

    /**
     * 创建一个爱心变大变小的动画，透明度配合
     */
    private AnimatorSet createAlphaScaleAnimator(View target) {
        // Builds a 500 ms linear fade-in and grow. Alpha and both scales go from 0.2 to 1, played
        // together.
        Animator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        Animator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        Animator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(alpha, scaleX, scaleY);
        set.setTarget(target);
        return set;
    }

    private class PointUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private View view;

        public PointUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame moves the view to the evaluated curve point and sets its alpha to one
            // minus the animated fraction. For example, fraction 0.25 gives alpha 0.75, and alpha
            // reaches 0 at the end.
            PointF pointF = (PointF) animation.getAnimatedValue();
            view.setX(pointF.x);
            view.setY(pointF.y);
            view.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    /**
     * Holds the heart it was created for, so each animation removes only its own view from this
     * layout.
     */
    private class RemoveViewListener extends AnimatorListenerAdapter {
        private View view;

        public RemoveViewListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // 动画结束后，删除view
            removeView(view);
        }
    }

}
