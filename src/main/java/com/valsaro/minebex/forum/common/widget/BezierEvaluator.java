/*
 * Interpolates PointF positions for ValueAnimator.ofObject, along a straight line without a
 * control point or along a quadratic Bezier curve with one.
 */
package com.valsaro.minebex.forum.common.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {

    private PointF controlPoint; //控制点

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values are cast to PointF, so animating any other type throws ClassCastException.
        return interpolate(fraction, (PointF) (startValue), (PointF) (endValue));
    }

    public BezierEvaluator() {
    }

    /**
     * @param pointF 控制点 beizer
     */
    public BezierEvaluator(PointF pointF) {
        controlPoint = pointF;
    }

    public PointF interpolate(float t, PointF startPoint, PointF endPoint) {
        PointF pointF;
        if (controlPoint == null) {
            // Linear case: t = 0.5 lands exactly on the midpoint of start and end.
            float x = startPoint.x + t * (endPoint.x - startPoint.x);
            float y = startPoint.y + t * (endPoint.y - startPoint.y);
            pointF = new PointF(x, y);
        } else {
            // B(t) = (1-t)²·start + 2t(1-t)·control + t²·end. Example: start x 0, control x 7.5,
            // end x 15 at t = 0.5 gives 0 + 3.75 + 3.75 = 7.5.
            float x = (float) (Math.pow(1 - t, 2) * startPoint.x + 2 * t * (1 - t) * controlPoint.x + Math.pow(t, 2) * endPoint.x);
            float y = (float) (Math.pow(1 - t, 2) * startPoint.y + 2 * t * (1 - t) * controlPoint.y + Math.pow(t, 2) * endPoint.y);
            pointF = new PointF(x, y);
        }
        return pointF;
    }
}
