/*
 * Pull-to-refresh header with a VIP theme background, built on the library's BaseLoadingLayout.
 * The constructor inflates one header layout for both scroll directions, then builds two 150 ms
 * linear rotations about the arrow's centre that flip it forward and back. The library drives the
 * states: pullToRefresh and releaseToRefresh animate the arrow image, refreshing swaps it for an
 * indeterminate progress bar, and reset restores the arrow. The pull-progress hooks headerScroll
 * and onPull are left empty, so the header does not scale or move with the drag.
 */
package com.valsaro.minebex.vip.views;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.handmark.pulltorefresh.library.internal.ViewCompat;
import com.valsaro.minebex.beibeiapp.R;

/**
 * Vip主题Pulltorefresh的Layout
 */
public class VipHomeThemePtrLoadingLayout extends BaseLoadingLayout {

    static final int FLIP_ANIMATION_DURATION = 150;
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
    private FrameLayout mInnerLayout;

    protected final ProgressBar mHeaderProgress;
    protected final ImageView mHeaderImage;
    private final Animation mRotateAnimation, mResetRotateAnimation;

    public VipHomeThemePtrLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        super(context, mode, scrollDirection, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshMinebex);
        // Both orientations inflate the same layout, so fl_inner, the progress bar and the arrow
        // image are always present for the lookups below.
        switch (scrollDirection) {
            case HORIZONTAL:
                LayoutInflater.from(context).inflate(R.layout.vip_ms_pull_2_refresh_viewheader, this);
                break;
            default: // VERTICAL
                LayoutInflater.from(context).inflate(R.layout.vip_ms_pull_2_refresh_viewheader, this);
                break;
        }

        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
        // Replaces the progress bar's default spinner with the home-themed drawable.
        mHeaderProgress.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(),R.drawable.global_pull_2_refresh_progress_bar_home));
       updateUI();
        mHeaderImage.setVisibility(View.VISIBLE);
        a.recycle();
        // Starts in the idle state: arrow visible, progress hidden.
        reset();
        // The flip direction depends on the mode: PULL_FROM_START turns to -180°, any other mode
        // to +180°.
        int angle = (mode == PullToRefreshBase.Mode.PULL_FROM_START) ? -180 : 180;
        mRotateAnimation = new RotateAnimation(0, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        // setFillAfter keeps the arrow at its final angle after the animation ends, until the
        // reset rotation or clearAnimation changes it.
        mRotateAnimation.setFillAfter(true);
        mResetRotateAnimation = new RotateAnimation(angle, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mResetRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mResetRotateAnimation.setFillAfter(true);
    }

    public void setPtrBackgroundDrawable(int resourceId) {
        ViewCompat.setBackground(this, getResources().getDrawable(resourceId));
    }

    @Override
    public final int getContentSize() {
        int size;
        switch (mScrollDirection) {
            default:
            case VERTICAL:
                size = mInnerLayout.getHeight();
                break;
        }
        return size;
    }

    @Override
    public void headerScroll(PullToRefreshBase.Orientation scrollDirection, int wholeHeaderHeight) {
    }

    @Override
    public final void onPull(float scaleOfLayout) {
    }

    @Override
    public final void pullToRefresh() {
        if (null != mRotateAnimation) {
            // The arrow is turned back only when the forward flip is the animation attached to it,
            // which is the case after the user dragged past the threshold and then back.
            Animation anim = mHeaderImage.getAnimation();
            if (null != anim) {
                if (mRotateAnimation == anim) {
                    mHeaderImage.startAnimation(mResetRotateAnimation);
                }
            }
        }
    }

    @Override
    public final void releaseToRefresh() {
        // Starts the forward flip that pullToRefresh checks for; the arrow is then made invisible,
        // while the animation stays attached to it.
        mHeaderImage.startAnimation(mRotateAnimation);
        mHeaderImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void refreshing() {
        // The attached animation is cleared so that a later pullToRefresh does not treat the arrow
        // as flipped.
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public final void reset() {
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderProgress.setVisibility(View.GONE);
    }

    /**
     * Called from the constructor, before reset, to apply the VIP refresh background; subclasses
     * or callers can call it again to restore that background.
     */
    public void updateUI() {
        setBackgroundResource(R.drawable.vip_refresh_bg);
    }
}
