package com.velralio.jywh.hot.view.like;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 *  贝塞尔曲线
 */

public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float time, PointF startValue, PointF endValue) {
        //三阶贝塞尔曲线
        //Bt = (1-t)^3 * P0 + 3 * t * P1 * (1-t)^2 + 3 * t^2 * P2 * (1-t) + t^3 * P3，其中 t ∈ [0,1]， P0为起点，P3为终点，P1,P2为控制点。
        float timeLeft = 1.0f - time;
        // A fresh PointF is returned on each call, so the animator never shares one mutable
        // result.
        PointF point = new PointF();// 结果

        PointF point0 = startValue;// 起点
        PointF point3 = endValue;// 终点

        //( 1 - t) ^ 3 * P0
        point.x = timeLeft * timeLeft * timeLeft * (point0.x)
                //3 * t * P1 * (1 - t) ^ 2
                + 3 * timeLeft * timeLeft * time * (pointF1.x)
                //3 * t ^ 2 * P2 * (1 - t)
                + 3 * timeLeft * time * time * (pointF2.x)
                //t ^ 3 * P3
                + time * time * time * (point3.x);

        point.y = timeLeft * timeLeft * timeLeft * (point0.y)
                + 3 * timeLeft * timeLeft * time * (pointF1.y)
                + 3 * timeLeft * time * time * (pointF2.y)
                + time * time * time * (point3.y);
        return point;
    }
}
