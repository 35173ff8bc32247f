/*
 * Evaluates a cubic Bezier curve for an animator: it blends the start and end points with two
 * fixed control points, weighted by the fraction.
 */
package com.valsaro.minebex.c2c.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public final class BezierEvaluator implements TypeEvaluator {

	/**
	 * 三阶贝塞尔曲线的两个控制点
	 */
	private PointF controlPoint1, controlPoint2;

	public BezierEvaluator(PointF pointF, PointF pointF1) {
		this.controlPoint1 = pointF;
		this.controlPoint2 = pointF1;
	}

	@Override
	public final Object evaluate(float fraction, Object obj, Object obj1) {
		PointF from = (PointF) obj;
		PointF to = (PointF) obj1;
		// f is the complement of fraction. For example, fraction 0.5 gives weights 0.125, 0.375,
		// 0.375 and 0.125 for the start, control 1, control 2 and end points.
		float f = 1.0f - fraction;
		// A new PointF is allocated on every call, so returned points are not shared between
		// frames.
		PointF pointF = new PointF();//结果
		PointF f0 = from;//起点
		PointF f1 = to;//终点
		pointF.x = f * f * f * (f0.x) + 3 * f * f * fraction * (controlPoint1.x) + 3 * f * fraction * fraction * (controlPoint2.x) + fraction * fraction * fraction * (f1.x);
		pointF.y = f * f * f * (f0.y) + 3 * f * f * fraction * (controlPoint1.y) + 3 * f * fraction * fraction * (controlPoint2.y) + fraction * fraction * fraction * (f1.y);
		return pointF;
	}
}
