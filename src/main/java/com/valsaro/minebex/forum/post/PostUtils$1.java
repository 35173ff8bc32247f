/*
 * Moves the given view to each PointF an animator produces, such as values from
 * BezierPointEvaluator; any non-PointF animated value fails the cast.
 */
package com.valsaro.minebex.forum.post;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

public final class PostUtils$1 implements ValueAnimator.AnimatorUpdateListener {
    private View view;

    public PostUtils$1(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PointF point = (PointF) valueAnimator.getAnimatedValue();
        this.view.setX(point.x);
        this.view.setY(point.y);
    }

}
