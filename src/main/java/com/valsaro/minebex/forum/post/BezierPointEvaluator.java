/*
 * Interpolates between two PointF values for Android property animation, returning a new PointF
 * each frame. With a control point it evaluates the quadratic Bezier curve (1-t)²·start +
 * 2t(1-t)·control + t²·end; with none it moves in a straight line. Start and end values must be
 * PointF, because evaluate casts them without a check.
 */
package com.valsaro.minebex.forum.post;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Description: 贝塞尔二次曲线类型计算，实现TypeEvaluator，专为PointF数据类型使用
 */
public final class BezierPointEvaluator implements TypeEvaluator {
    //	曲线的控制点
    private PointF controlPoint;

    public BezierPointEvaluator() {
    }

    public BezierPointEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF startPoint = (PointF) startValue;
        PointF endPoint = (PointF) endValue;
//        当控制点为空时，将会变为一次函数；
        if (this.controlPoint == null) {
            // Linear case: at fraction 0.5 from (0,0) to (10,20) this gives (5,10).
            return new PointF(startPoint.x + ((endPoint.x - startPoint.x) * fraction), startPoint.y + ((endPoint.y - startPoint.y) * fraction));
        }
        //	带入公式
        return new PointF((float) ((Math.pow(1.0f - fraction, 2.0d) * ((double) startPoint.x)) + ((double) (((1.0f - fraction) * (2.0f * fraction)) * this.controlPoint.x)) + (Math.pow(fraction, 2.0d) * ((double) endPoint.x))), (float) ((Math.pow(1.0f - fraction, 2.0d) * ((double) startPoint.y)) + ((double) (((1.0f - fraction) * (fraction * 2.0f)) * this.controlPoint.y)) + (Math.pow(fraction, 2.0d) * ((double) endPoint.y))));
    }
}
