/*
 * ImageView that keeps an AnimationDrawable background running only while it is attached and
 * visible. Attaching or becoming visible starts it; detaching, hiding or replacing the background
 * stops it. stopAnimation also clears any view Animation, which onVisibilityChanged otherwise
 * starts or cancels along with visibility.
 */
package com.valsaro.minebex.member.card.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * a image view with loading animation, can auto stop <br>
 * use as normal ImageView
 *
 */
public class LoadingImageView extends ImageView {

    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    @Override
    public void setBackground(Drawable background) {
        // The old background is stopped before it is replaced, so it is not left running.
        stopAnimation();
        super.setBackground(background);
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        stopAnimation();
        super.setBackgroundDrawable(background);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the drawable on reattach, since detaching stopped it.
        if (getBackground() instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) getBackground();
            if (!ad.isRunning()) {
                ad.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    public void stopAnimation() {
        if (getBackground() instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) getBackground();
            if (ad.isRunning()) {
                ad.stop();
            }
        }
        // Also removes the view Animation. Once the view is hidden, showing it again restarts only
        // the background drawable.
        clearAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // The visibility passed here may come from a change on an ancestor, given by changedView.
        super.onVisibilityChanged(changedView, visibility);

        if (getAnimation() != null) {
            if (visibility == VISIBLE) {
                getAnimation().start();
            } else {
                getAnimation().cancel();
            }
        }

        if (visibility != VISIBLE) {
            stopAnimation();
        } else if (getBackground() instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) getBackground();
            if (!ad.isRunning()) {
                ad.start();
            }
        }
    }

}
