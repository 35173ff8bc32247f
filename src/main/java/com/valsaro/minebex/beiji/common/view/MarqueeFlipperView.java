/*
 * ViewFlipper that switches between caller-supplied views at a 3-second interval, using platform
 * fade in and fade out animations. setViews replaces the children. A click on the flipper is
 * passed to its parent when no click listener is set. setOnFlipperChangedListener stores a
 * listener and attaches callbacks to the in and out animations that look up the current view.
 */
package com.valsaro.minebex.beiji.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class MarqueeFlipperView extends ViewFlipper implements View.OnClickListener {
    private List<String> mTexts;
    public Context mContext;
    private OnFlipperChangedListener mChangedListener;
    private OnFlipperClickListener mClickListener;

    public MarqueeFlipperView(Context context) {
        super(context);
        mTexts = new ArrayList<>();
        init(context);
    }

    public MarqueeFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTexts = new ArrayList<>();
        init(context);
    }

    public interface OnFlipperClickListener {

    }

    public interface OnFlipperChangedListener {

    }

    /**
     * The animations are loaded here, so getInAnimation and getOutAnimation are non-null when
     * setOnFlipperChangedListener runs later.
     */
    private void init(Context context) {
        mContext = context;
        setFlipInterval(3000);
        setInAnimation(mContext, android.R.anim.fade_in);
        setOutAnimation(mContext, android.R.anim.fade_out);
        setOnClickListener(this);

    }

    /**
     * Null or empty input returns early and keeps the current children. Otherwise all old children
     * are removed and the new ones are added in list order.
     */
    public void setViews(List<View> textViews) {
        if ((textViews == null) || (textViews.isEmpty())) {
            return;
        }
        removeAllViews();
        for (View textView : textViews) {
            addView(textView);
        }
    }

    public void setOnFlipperClickListener(OnFlipperClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Must run after init has set the animations. Each call replaces the listeners on both shared
     * Animation objects, and the callbacks read mChangedListener at the time they fire.
     */
    public void setOnFlipperChangedListener(OnFlipperChangedListener listener) {
        final MarqueeFlipperView flipper = this;
        this.mChangedListener = listener;
        getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationEnd(Animation animation) {
                OnFlipperChangedListener current = mChangedListener;
                flipper.getCurrentView();
            }

            public final void onAnimationRepeat(Animation animation) {
            }

            public final void onAnimationStart(Animation animation) {
            }
        });
        getOutAnimation().setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationStart(Animation animation) {
                OnFlipperChangedListener current = mChangedListener;
                flipper.getCurrentView();
            }

            public final void onAnimationEnd(Animation animation) {
            }

            public final void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public int getCurrentposition() {
        return getDisplayedChild();
    }

    /**
     * With no click listener set, the click is passed on through performClick on the parent; the
     * cast requires the parent to be a View.
     */
    public void onClick(View v) {
        getDisplayedChild();
        if (mClickListener == null) {
            ((View) getParent()).performClick();
        }
    }
}
