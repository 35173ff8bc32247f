/*
 * Pull-to-refresh header that shows a rotating arrow image and a progress bar on a red background.
 * The constructor inflates the same layout for every scroll direction and resets the header to
 * idle, with the image visible and the progress bar gone. It then builds two 150 ms linear
 * rotations: one flips the arrow, the other flips it back. Both keep their end angle (fill-after).
 * The state callbacks pullToRefresh, releaseToRefresh, refreshing and reset switch between these
 * animations and the visibility of the image and the progress bar.
 */
package com.valsaro.minebex.member.mine.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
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
import com.valsaro.minebex.beibeiapp.R;

/**
 * 下拉刷新Header
 */

public class MinePtrLoadingLayout extends BaseLoadingLayout {
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
    static final int FLIP_ANIMATION_DURATION = 150;
    private static final int DEFAULT_BACKGROUND_COLOR = 0xFFFF2436;
    protected final ProgressBar mHeaderProgress;
    protected final ImageView mHeaderImage;
    private final Animation mResetRotateAnimation;
    private final Animation mRotateAnimation;
    private FrameLayout mInnerLayout;

    public MinePtrLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        super(context, mode, scrollDirection, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshMinebex);
        // Every scroll direction falls through to the same inflate, so horizontal and vertical
        // headers look the same.
        switch (scrollDirection) {
            case HORIZONTAL:
            case VERTICAL:
            default:
                LayoutInflater.from(context).inflate(R.layout.member_mine_pull_2_refresh_viewheader, this);
                break;
        }
        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
        Drawable indeterminateDrawable = ContextCompat.getDrawable(getContext(), R.drawable.global_pull_2_refresh_progress_bar_home);
        mHeaderProgress.setIndeterminateDrawable(indeterminateDrawable);
        // The alpha byte is FF, so the red background is fully opaque.
        setBackgroundColor(DEFAULT_BACKGROUND_COLOR);
        mHeaderImage.setVisibility(View.VISIBLE);
        a.recycle();

        // reset only touches the image and the progress bar, so it can run before the final
        // animation fields are assigned.
        reset();

        // Pull-from-start flips the arrow counterclockwise (-180 degrees); any other mode flips it
        // clockwise (+180).
        final int rotateAngle = mode == PullToRefreshBase.Mode.PULL_FROM_START ? -180 : 180;

        // A pivot of 0.5 relative to the view itself turns the image about its own center.
        mRotateAnimation = new RotateAnimation(0, rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mRotateAnimation.setFillAfter(true);

        // Mirrors the flip, going from the flipped angle back to 0, so the arrow can return after
        // a partial pull.
        mResetRotateAnimation = new RotateAnimation(rotateAngle, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mResetRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mResetRotateAnimation.setFillAfter(true);
    }

    @Override
    public final int getContentSize() {
        // Both branches return the inner frame's height, which gives the header's content size.
        switch (mScrollDirection) {
            case HORIZONTAL:
            default:
                return mInnerLayout.getHeight();
        }
    }

    /**
     * No-op, so the header does not scale or animate with the pull fraction.
     */
    @Override
    public final void onPull(float scaleOfLayout) {
    }

    @Override
    public final void pullToRefresh() {
        // Only start reverse animation of the Image is showing
        if (mRotateAnimation == mHeaderImage.getAnimation()) {
            mHeaderImage.startAnimation(mResetRotateAnimation);
        }
    }

    @Override
    public final void releaseToRefresh() {
        // Attaching the flip to the image is what lets pullToRefresh later detect it through
        // getAnimation.
        mHeaderImage.startAnimation(mRotateAnimation);
        mHeaderImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void refreshing() {
        // Clearing the animation drops the fill-after rotation before the spinner takes the
        // image's place.
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public final void reset() {
        // Returns the header to idle: arrow unrotated and visible, progress bar gone.
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderProgress.setVisibility(View.GONE);
    }

    /**
     * No-op; header scroll offsets are ignored.
     */
    @Override
    public void headerScroll(PullToRefreshBase.Orientation ScrollDirection, int mHeaderHeight) {

    }
}
