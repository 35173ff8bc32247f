/*
 * Makes the badge a hidden TextView and, given a target, wraps it as the class comment describes;
 * the layout constructor does neither the wrapping nor the layout params. Its place inside the
 * wrapper comes from applyLayoutParams, which rebuilds FrameLayout params from the position
 * constant and the two margins each time one of them changes. show and hide switch visibility and
 * can also play an animation.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A badge (count or dot) attached to a target view. The target is replaced in its parent by a
 * FrameLayout that holds the target at index 0 and this badge at index 1, in the target's place
 * and with its layout params. The badge starts hidden; show() and hide() switch it.
 */
public class BadgeView extends TextView {

    /**
     * Values for setBadgePosition; any other value falls back to the top right branch.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;
    public static final int POSITION_CENTER_RIGHT = 6;

    private int badgePosition = POSITION_TOP_RIGHT;
    /**
     * Pixel margins from the edges the position points to; CENTER ignores both and CENTER_RIGHT
     * uses only the horizontal one.
     */
    private int horizontalMargin;
    private int verticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        // Params are set before attachTo, so the badge enters the wrapper already placed top right
        // with zero margins.
        applyLayoutParams();
        if (target != null) {
            attachTo(target);
        }
    }

    /**
     * A badge placed by a layout, beside its target; it starts hidden.
     */
    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    private void attachTo(View target) {
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        // A target with no parent is still wrapped, but the wrapper itself is left unattached.
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // Index and params are read before removeView, so the wrapper takes exactly the
            // target's old slot and size.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            group.removeView(target);
            group.addView(container, index, params);
        }
        container.addView(target);
        // The badge is added after the target, so the FrameLayout draws it on top.
        container.addView(this);
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        applyLayoutParams();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
        applyLayoutParams();
    }

    private void applyLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // E.g. POSITION_BOTTOM_LEFT with margins (8, 4) puts the badge 8 px from the left and 4 px
        // from the bottom of the wrapper.
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                params.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                params.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            case POSITION_CENTER_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                params.setMargins(0, 0, horizontalMargin, 0);
                break;
            case POSITION_TOP_RIGHT:
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                params.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
        }
        // setLayoutParams requests a new layout, so a changed position or margin shows on the next
        // pass.
        setLayoutParams(params);
    }

    public void show() {
        show(false, null);
    }

    public void show(boolean animate, Animation animation) {
        setVisibility(View.VISIBLE);
        // The animation plays only when animate is true and an animation is given; otherwise only
        // visibility changes.
        if (animate && animation != null) {
            startAnimation(animation);
        }
    }

    public void hide() {
        hide(false, null);
    }

    public void hide(boolean animate, Animation animation) {
        setVisibility(View.GONE);
        if (animate && animation != null) {
            startAnimation(animation);
        }
    }
}
