/*
 * Header view for pull-to-refresh lists that shows an arrow image and a progress spinner over a
 * store-themed background. The pull library drives it through state callbacks: pullToRefresh and
 * releaseToRefresh animate the arrow, refreshing swaps it for the spinner, and reset restores the
 * idle look. Two rotation animations, built once in the constructor, turn the arrow between 0 and
 * a signed 180 degrees, with the sign chosen by the pull mode. getContentSize reports the inner
 * frame's height to the library.
 */
package com.valsaro.minebex.store.home.view;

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
import com.valsaro.minebex.beibeiapp.R;

public class StoreThemePtrLoadingLayout extends BaseLoadingLayout {

    /**
     * Duration in milliseconds of each arrow flip; both rotation animations use it.
     */
    static final int FLIP_ANIMATION_DURATION = 150;
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    /**
     * Forward flip and its reverse; both keep their end angle (fill after), so the arrow stays
     * turned until another animation starts or clearAnimation runs.
     */
    private final Animation mRotateAnimation, mResetRotateAnimation;
    private FrameLayout mInnerLayout;
    protected final ProgressBar mHeaderProgress;
    protected final ImageView mHeaderImage;
    protected final ImageView mImgBottomBg;

    public StoreThemePtrLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        super(context, mode, scrollDirection, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshMinebex);
        // Inflates the header layout into this view itself, so the findViewById calls below only
        // work after this line.
        LayoutInflater.from(context).inflate(R.layout.store_pull_2_refresh_viewheader, this);

        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
        mImgBottomBg = (ImageView) findViewById(R.id.store_pull_2_refresh_header_bottom_bg);
        mHeaderProgress.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), R.drawable.global_pull_2_refresh_progress_bar_home));
        setBackgroundResource(R.drawable.store_pull_to_refresh_bg);
        mHeaderImage.setVisibility(View.VISIBLE);

        int rotate = 0;
        // Pulling from the start turns the arrow to -180 degrees and any other mode to 180; for
        // example PULL_FROM_END gives 180, so the reset animation then runs from 180 back to 0.
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            rotate = -180;
        } else {
            rotate = 180;
        }
        a.recycle();

        // reset only touches the image and progress views, which are already set, so it can run
        // before the animation fields are built.
        reset();

        // The pivot is at half the image's own width and height, so the arrow spins in place.
        mRotateAnimation = new RotateAnimation(0, rotate, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mRotateAnimation.setFillAfter(true);

        mResetRotateAnimation = new RotateAnimation(rotate, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mResetRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mResetRotateAnimation.setFillAfter(true);

    }

    /**
     * @return The height of the Header Loading View
     */
    @Override
    public final int getContentSize() {
        // Relies on layout having run; before the first layout pass the inner frame's height is 0.
        return mInnerLayout.getHeight();
    }

    @Override
    public final void onPull(float scaleOfLayout) {
    }

    @Override
    public void headerScroll(PullToRefreshBase.Orientation scrollDirection, int scrollValue) {

    }

    @Override
    public final void pullToRefresh() {
        // Runs the reverse flip only when the forward flip is still the image's current animation,
        // that is, after releaseToRefresh; otherwise the arrow is already at rest.
        if (mRotateAnimation == mHeaderImage.getAnimation()) {
            mHeaderImage.startAnimation(mResetRotateAnimation);
        }
    }

    @Override
    public final void releaseToRefresh() {
        // The flip stays attached to the image even though the image is hidden next, which is what
        // lets pullToRefresh detect it and run the reverse.
        mHeaderImage.startAnimation(mRotateAnimation);

        mHeaderImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void refreshing() {
        // Clearing the animation also drops the fill-after rotation, so the arrow is back at 0
        // degrees when it is shown again.
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(VISIBLE);
    }

    @Override
    public final void reset() {
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderProgress.setVisibility(GONE);
    }

}
