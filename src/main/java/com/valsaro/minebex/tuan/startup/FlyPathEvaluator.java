/*
 * TypeEvaluator that lets a ValueAnimator of PointF follow a quadratic Bezier curve. For each
 * frame's fraction it blends the start point, a control point at the screen centre and the end
 * point, so the path bows toward the centre.
 */
package com.valsaro.minebex.tuan.startup;

import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

/**
 * 闪购启动页飞行动画的路径：以屏幕中心为控制点的二次贝塞尔曲线，从起点弯向终点。
 */
public class FlyPathEvaluator implements TypeEvaluator<PointF> {

    private final PointF controlPoint;

    public FlyPathEvaluator(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The control point is taken once from the display metrics when the evaluator is built,
        // and every frame reuses it.
        controlPoint = new PointF(metrics.widthPixels / 2f, metrics.heightPixels / 2f);
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        float rest = 1f - fraction;
        // B(t) = (1-t)²·start + 2t(1-t)·control + t²·end; at fraction 0.5 with start x 0, centre x
        // 540 and end x 100: 0.25·0 + 0.5·540 + 0.25·100 = 295.
        float x = rest * rest * startValue.x + 2f * fraction * rest * controlPoint.x + fraction * fraction * endValue.x;
        float y = rest * rest * startValue.y + 2f * fraction * rest * controlPoint.y + fraction * fraction * endValue.y;
        return new PointF(x, y);
    }
}
