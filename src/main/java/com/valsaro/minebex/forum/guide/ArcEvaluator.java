/*
 * Evaluates PointF animation values. With no control point it moves along a straight line from
 * start to end, and with one it follows a quadratic Bezier curve that bends toward that point.
 */
package com.valsaro.minebex.forum.guide;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * <p>Description: 弧线运动计算公式</p>
 */
public class ArcEvaluator implements TypeEvaluator {

    //控制点
    private PointF controlPoint;

    /**
     * Leaves controlPoint null, so interpolate takes the straight-line branch.
     */
    public ArcEvaluator() {

    }
    public ArcEvaluator(PointF point) {
        this.controlPoint = point;
    }

    /**
     * Start and end values must be PointF instances, or the casts fail.
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF point1 = (PointF) startValue;
        PointF point2 = (PointF) endValue;
        return interpolate(fraction, point1, point2);
    }

    /**
     * 无控制点时直线插值，否则取二阶贝塞尔曲线公式结果
     */
    public PointF interpolate(float fraction, PointF point1, PointF point2) {
        PointF pointF = null;
        if (controlPoint == null) {
            pointF = new PointF(point1.x + (point2.x - point1.x) * fraction,
                    point1.y + (point2.y - point1.y) * fraction);
        } else {
            // Quadratic Bezier (1-t)²·start + 2t(1-t)·control + t²·end; e.g. t=0.5, start (0,0),
            // control (7.5,-10), end (15,0) gives (7.5,-5).
            float x = (float) (Math.pow((1.0f - fraction), 2) * point1.x
                    + 2 * fraction * (1 - fraction) * controlPoint.x + Math.pow(fraction, 2) * point2.x);
            float y = (float) (Math.pow((1.0f - fraction), 2) * point1.y
                    + 2 * fraction * (1 - fraction) * controlPoint.y + Math.pow(fraction, 2) * point2.y);
            pointF = new PointF(x, y);
        }
        return pointF;
    }
}
