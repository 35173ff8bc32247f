/*
 * Moves the flying image to each point the animator produces and shrinks it as the animation goes
 * on.
 */
package com.valsaro.minebex.martshow.collectex.product;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.widget.FrameLayout;
import android.widget.ImageView;

final class FlyAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    private CartAnimationHelper helper;
    private ImageView view;
    private int size;

    FlyAnimationUpdateListener( CartAnimationHelper helper, ImageView view, int size )
    {
        this.helper = helper;
        this.view = view;
        this.size = size;
    }

    @Override
    public final void onAnimationUpdate( ValueAnimator animation )
    {
        PointF pointF = ( PointF ) animation.getAnimatedValue();
        view.setX( pointF.x );
        view.setY( pointF.y );

        // Size falls linearly from size to 0; e.g. size 100 at fraction 0.25 gives 75. New layout
        // params are set on every frame and replace the view's earlier ones.
        float scale = 1 - animation.getAnimatedFraction();
        int newSize = ( int ) ( size * scale );
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( newSize, newSize );
        view.setLayoutParams( params );
    }
}
