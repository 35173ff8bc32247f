/*
 * Supports a parabolic fly-to-cart effect. The helper holds the activity, a target image, a badge
 * and a scale animation loaded when it is built. Its inner evaluator gives the points of a
 * quadratic Bezier curve for a ValueAnimator to follow.
 */
package com.valsaro.minebex.martshow.collectex.product;

import android.animation.TypeEvaluator;
import android.app.Activity;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.views.BadgeTextView;

/**
 * 抛物线动画
 */

public final class CartAnimationHelper
{
    Activity activity;
    ImageView imageView;
    BadgeTextView badgeView;
    /**
     * Loaded once from R.anim.collect_cart_scale in the constructor; FlyAnimationEndListener
     * replays it on imageView when each flight ends.
     */
    Animation animation;

    public CartAnimationHelper( Activity activity )
    {
        this.activity = activity;
        animation = AnimationUtils.loadAnimation( activity, R.anim.collect_cart_scale );
    }

    public final class BezierEvaluator implements TypeEvaluator
    {
        private PointF controlPoint;
        private CartAnimationHelper helper = CartAnimationHelper.this;

        public BezierEvaluator( PointF controlPoint )
        {
            this.controlPoint = controlPoint;
        }

        @Override
        public final Object evaluate( float t, Object startValue, Object endValue )
        {
            PointF pointF1 = ( PointF ) startValue;
            PointF pointF2 = ( PointF ) endValue;
            float oneMinusT = 1 - t;
            // Quadratic Bezier (1-t)²·start + 2t(1-t)·control + t²·end, with each coordinate
            // truncated to int; e.g. start (0,0), control (100,0), end (100,100) at t=0.5 gives
            // (75,25).
            int x = ( int ) ( oneMinusT * oneMinusT * pointF1.x
                    + 2 * t * oneMinusT * controlPoint.x + t * t * pointF2.x );
            int y = ( int ) ( oneMinusT * oneMinusT * pointF1.y
                    + 2 * t * oneMinusT * controlPoint.y + t * t * pointF2.y );
            return new PointF( x, y );
        }
    }
}
