/*
 * The pull-to-refresh header that plays Lottie animations: one while the user is pulling, and
 * another on a second view while refreshing. The two views are swapped by hiding one and
 * cancelling its animation before the other starts. reset cancels both animations but leaves the
 * visibility as it was. The animation file names come from a two-entry array that callers may
 * replace.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.valsaro.minebex.bbsdk.R;

public class MineBexPtrHouseLoadingLayout extends BaseLoadingLayout {

    public static int REFRESHING_DELAY = 800;

    /**
     * Index 0 is played by pullToRefresh and index 1 by refreshing, so any replacement array needs
     * at least two entries.
     */
    private String[] mAnimationArray = { "refresh_red.json","release_red.json"};

    private LottieAnimationView mAnimationView;
    private LottieAnimationView mAnimationRefreshingView;
    private TextView mTipView;
    private FrameLayout mContentLimit;

    public MineBexPtrHouseLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        super(context, mode, scrollDirection, attrs);

        // default falls through to VERTICAL, so every orientation inflates the same header layout.
        switch (scrollDirection) {
            default:
            case VERTICAL:
                LayoutInflater.from(context).inflate(R.layout.ptr_house_loading_header, this);
                break;
        }

        mAnimationView = (LottieAnimationView) findViewById(R.id.animation_view);
        mAnimationRefreshingView = (LottieAnimationView) findViewById(R.id.animation_refreshing_view);
        mTipView = (TextView) findViewById(R.id.tip);
        mContentLimit = (FrameLayout) findViewById(R.id.fl_content_limit);
    }

    public void setAnimationArray(String[] animationArray) {
        mAnimationArray = animationArray;
    }

    /**
     * Takes a color resource id and resolves it, so passing an already resolved color int will not
     * work here.
     */
    public void setTipColor(int color) {
        mTipView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setTipString(String tip) {
        mTipView.setText(tip);
    }

    @Override
    public int getContentSize() {
        // The pull distance is measured from the fl_content_limit frame's height, not the height
        // of the whole header.
        switch (mScrollDirection) {
            default:
            case VERTICAL:
                return mContentLimit.getHeight();
        }
    }

    /**
     * Hides and stops the refreshing view first, then loads and plays the pull animation from the
     * start.
     */
    @Override
    public void pullToRefresh() {
        mAnimationRefreshingView.setVisibility(View.GONE);
        mAnimationRefreshingView.cancelAnimation();

        mAnimationView.setVisibility(View.VISIBLE);
        mAnimationView.setAnimation(mAnimationArray[0]);
        mAnimationView.playAnimation();
    }

    @Override
    public void releaseToRefresh() {
    }

    /**
     * Swaps the order of pullToRefresh: the refreshing view is shown and the pull animation is
     * stopped before the second file starts.
     */
    @Override
    public void refreshing() {
        mAnimationRefreshingView.setVisibility(View.VISIBLE);
        mAnimationView.setVisibility(View.GONE);
        mAnimationView.cancelAnimation();
        mAnimationRefreshingView.setAnimation(mAnimationArray[1]);
        mAnimationRefreshingView.playAnimation();
    }

    @Override
    public void onPull(float scaleOfLayout) {

    }

    /**
     * Cancels both animations without changing visibility, so whichever view was visible last
     * stays on screen.
     */
    @Override
    public void reset() {
        mAnimationView.cancelAnimation();
        mAnimationRefreshingView.cancelAnimation();
    }

    @Override
    public void headerScroll(PullToRefreshBase.Orientation scrollDirection, int newValue) {

    }
}
