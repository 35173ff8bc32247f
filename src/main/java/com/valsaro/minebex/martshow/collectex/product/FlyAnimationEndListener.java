/*
 * Finishes one fly-to-cart run. When the animator ends, it removes the flying view from its layout
 * and plays the helper's scale animation on the helper's target image. If a badge view is set, it
 * also shows the cart count from BadgeManager on it.
 */
package com.valsaro.minebex.martshow.collectex.product;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.utils.BadgeManager;

final class FlyAnimationEndListener extends AnimatorListenerAdapter
{
    private CartAnimationHelper helper;
    private FrameLayout layout;
    private ImageView view;

    FlyAnimationEndListener( CartAnimationHelper helper, FrameLayout layout, ImageView view )
    {
        this.helper = helper;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd( Animator animation )
    {
        super.onAnimationEnd( animation );
        layout.removeView( view );
        // helper.imageView must be assigned by this point, unlike badgeView, which is checked for
        // null.
        helper.imageView.startAnimation( helper.animation );
        if ( helper.badgeView == null ) return;
        MessageBadge messageBadge = BadgeManager.getMessageBadge();
        helper.badgeView.setBadge( messageBadge.mCartNumber );
    }
}
