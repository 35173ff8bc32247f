/*
 * Computes points on a cubic Bezier curve for a property animator. The two control points are
 * fixed when the evaluator is built, and each evaluate call blends them with the start and end
 * PointF at fraction t, returning a new PointF.
 */
package com.valsaro.minebex.live.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public final class BezierEvaluator implements TypeEvaluator {
    private PointF controlPoint1;
    private PointF controlPoint2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.controlPoint1 = pointF1;
        this.controlPoint2 = pointF2;
    }

    // Cubic Bezier: (1-t)^3 * P0 + 3(1-t)^2 * t * P1 + 3(1-t) * t^2 * P2 + t^3 * P3
    @Override
    public final Object evaluate(float t, Object startPointF, Object endPointF) {
        PointF startPoint = (PointF) startPointF;
        PointF endPoint = (PointF) endPointF;
        // t2 holds 1 - t. The values f2, f3, f4 and f5 are the four curve weights. At t = 0.5 they
        // come to 0.125, 0.375, 0.375 and 0.125, which sum to 1.
        float t2 = 1.0f - t;
        // A fresh PointF is made on each call, so a returned point is never overwritten by a later
        // frame.
        PointF ponit = new PointF();
        float f1 = t2 * t2;
        float f2 = f1 * t2;
        float f3 = f1 * 3.0f * t;
        float f4 = (3.0f * t2 * t) * t;
        float f5 = (t * t) * t;
        ponit.x = (f2 * startPoint.x) + (f3 * controlPoint1.x) + (f4 * controlPoint2.x) + (f5 * endPoint.x);
        ponit.y = (f2 * startPoint.y) + (f3 * controlPoint1.y) + (f4 * controlPoint2.y) + (f5 * endPoint.y);
        return ponit;
    }
}
