/*
 * Supplies the header view shown while a list is pulled down and while it refreshes. The
 * constructor inflates the header layout, sets the progress drawable, a looping GIF from assets
 * and a background color, builds two opposite flip animations, then calls reset. The state methods
 * then switch the arrow image and the progress bar: releaseToRefresh flips the arrow,
 * pullToRefresh flips it back, and refreshing swaps the arrow for the progress bar. The lazy view
 * fields must not be read before the inflate call.
 */
package com.valsaro.minebex.life.module.home.tab.view

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout
import com.valsaro.minebex.beibeiapp.R

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

//用于life首页下拉刷新的布局
class PullToRefreshLoadingLayout : BaseLoadingLayout {
    /**
     * 150 ms per flip, stored as a float and turned into a Long for each animation.
     */
    private val flipAnimationDuration = 150.toFloat()
    private val animationInterpolator = LinearInterpolator()
    private val mRotateAnimation: RotateAnimation
    private val mResetRotateAnimation: RotateAnimation

    /**
     * Resolved on first use, so this only finds the view once the constructor has inflated the
     * layout.
     */
    private val ivPullToRefreshImage by lazy { findViewById<View>(R.id.ivPullToRefreshImage) as ImageView }
    private val progress by lazy { findViewById<View>(R.id.progress) as ProgressBar }
    private val flInner by lazy { findViewById<View>(R.id.flInner) }

    constructor(context: Context, mode: PullToRefreshBase.Mode, scrollDirection: PullToRefreshBase.Orientation, attrs: AttributeSet?)
            : super(context, mode, scrollDirection, attrs) {
        LayoutInflater.from(context).inflate(R.layout.life_pull_to_refresh_viewheader, this)

        progress.indeterminateDrawable = ContextCompat.getDrawable(context,R.drawable.global_pull_2_refresh_progress_bar_home)

        val gifFromAssets = GifDrawable(getResources().getAssets().open("loading_home.gif"))
        findViewById<GifImageView>(R.id.gifView).setImageDrawable(gifFromAssets)

        findViewById<RelativeLayout>(R.id.rlContainer).setBackgroundColor(Color.parseColor("#FF80C7"))

        // PULL_FROM_START turns the arrow to -180 degrees; any other mode turns it to 180.
        val rotationValue = if (mode == PullToRefreshBase.Mode.PULL_FROM_START) -180 else 180

        // Pivots at the image's center; fillAfter keeps the final angle once the flip ends.
        mRotateAnimation = RotateAnimation(0f, rotationValue.toFloat(),
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        mRotateAnimation.interpolator = animationInterpolator
        mRotateAnimation.duration = flipAnimationDuration.toLong()
        mRotateAnimation.fillAfter = true

        mResetRotateAnimation = RotateAnimation(rotationValue.toFloat(), 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        mResetRotateAnimation.interpolator = animationInterpolator
        mResetRotateAnimation.duration = flipAnimationDuration.toLong()
        mResetRotateAnimation.fillAfter = true

        // Starts with the arrow visible and the progress bar gone.
        reset()
    }

    override fun reset() {
        ivPullToRefreshImage.clearAnimation()
        ivPullToRefreshImage.visibility = View.VISIBLE
        progress.visibility = View.GONE
    }

    override fun onPull(scale: Float) {}

    override fun getContentSize(): Int {
        // Reads 0 until flInner has been laid out.
        return flInner.height
    }

    override fun refreshing() {
        ivPullToRefreshImage.clearAnimation()
        ivPullToRefreshImage.visibility = View.INVISIBLE
        progress.visibility = View.VISIBLE
    }

    override fun pullToRefresh() {
        // Identity check: only reverses when the forward flip is the image's current animation, so
        // repeated calls do not restart it.
        if (mRotateAnimation == ivPullToRefreshImage.animation) {
            ivPullToRefreshImage.startAnimation(mResetRotateAnimation)
        }
    }

    override fun releaseToRefresh() {
        ivPullToRefreshImage.startAnimation(mRotateAnimation)
        ivPullToRefreshImage.visibility = View.INVISIBLE
    }

    override fun headerScroll(orientation: PullToRefreshBase.Orientation, scrollValue: Int) {}
}
