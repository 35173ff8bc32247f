/*
 * Supplies a custom header or footer for the pull-to-refresh library. It inflates its own layout,
 * loads an asset GIF, sets a progress drawable and colours the container. It then moves a pull
 * image through the library's state callbacks. releaseToRefresh starts a half turn and hides the
 * image, and pullToRefresh plays the reverse turn only while the forward turn is attached.
 * refreshing swaps the image for the spinner, and reset brings the image back. These callbacks
 * share the two animation objects and the image's current animation.
 */
package com.valsaro.minebex.life.module.home.tab

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout
import com.valsaro.minebex.beibeiapp.R

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class PullToRefreshLoadingLayout(
    context: Context,
    mode: Mode,
    scrollDirection: Orientation,
    attrs: AttributeSet?
) : BaseLoadingLayout(context, mode, scrollDirection, attrs) {
    /**
     * This value is in milliseconds. It is stored as a Float and converted with toLong before
     * setDuration.
     */
    private val FLIP_ANIMATION_DURATION = 150f
    private val animationInterpolator = LinearInterpolator()
    private val mRotateAnimation: Animation
    private val mResetRotateAnimation: Animation

    /**
     * These lazy lookups are first read in init after the inflate, so the ids resolve inside the
     * inflated layout.
     */
    private val ivPullToRefreshImage: ImageView by lazy { findViewById<ImageView>(R.id.ivPullToRefreshImage) }
    private val progress: ProgressBar by lazy { findViewById<ProgressBar>(R.id.progress) }
    private val flInner: FrameLayout by lazy { findViewById<FrameLayout>(R.id.flInner) }


    init {
        //        覆盖全局refresh header 和 footer
        LayoutInflater.from(context).inflate(R.layout.life_pull_to_refresh_viewheader, this)
        //        设置线图
        val drawable = ContextCompat.getDrawable(
            context,
            R.drawable.global_pull_2_refresh_progress_bar_home
        )

        progress.indeterminateDrawable = drawable
        // AssetManager.open throws IOException if loading_home.gif is missing, and that makes
        // construction fail.
        val gifFromAssets = GifDrawable(resources.assets.open("loading_home.gif"))
        findViewById<GifImageView>(R.id.gifView).setImageDrawable(gifFromAssets)
        findViewById<RelativeLayout>(R.id.rlContainer).setBackgroundColor(Color.parseColor("#FF80C7"))

        // Half turn around the view's centre; direction depends on the pull mode
        val rotation = if (mode === Mode.PULL_FROM_START) -180 else 180
        // The rotation is -180 for PULL_FROM_START and 180 for any other mode. It pivots at half
        // the view's width and height.
        mRotateAnimation = RotateAnimation(
            0f, rotation.toFloat(),
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f
        )
        mRotateAnimation.setInterpolator(animationInterpolator)
        mRotateAnimation.setDuration(FLIP_ANIMATION_DURATION.toLong())
        // fillAfter keeps the turned pose after the 150 ms run, so the image stays rotated until
        // clearAnimation.
        mRotateAnimation.setFillAfter(true)

        // This runs from the turned angle back to 0, for example from -180 to 0. pullToRefresh
        // uses it to undo the forward turn.
        mResetRotateAnimation = RotateAnimation(
            rotation.toFloat(), 0f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
            0.5f
        )
        mResetRotateAnimation.setInterpolator(animationInterpolator)
        mResetRotateAnimation.setDuration(FLIP_ANIMATION_DURATION.toLong())
        mResetRotateAnimation.setFillAfter(true)
        // Sets the starting state: image visible and spinner gone.
        reset()
    }

    override fun reset() {
        // Drops any held rotation, so the image returns to 0 degrees.
        ivPullToRefreshImage.clearAnimation()
        ivPullToRefreshImage.visibility = View.VISIBLE
        progress.visibility = View.GONE
    }

    override fun getContentSize(): Int {
        // Reports 0 until the frame has been laid out.
        return flInner.getHeight()
    }

    override fun refreshing() {
        ivPullToRefreshImage.clearAnimation()
        ivPullToRefreshImage.visibility = View.INVISIBLE
        progress.visibility = View.VISIBLE
    }

    override fun pullToRefresh() {
        // This compares against the forward animation attached to the image. A pull that never
        // reached release therefore plays no reverse turn.
        if (mRotateAnimation == ivPullToRefreshImage.animation) {
            ivPullToRefreshImage.startAnimation(mResetRotateAnimation)
        }
    }

    override fun releaseToRefresh() {
        ivPullToRefreshImage.startAnimation(mRotateAnimation)
        // Only reset makes the image visible again.
        ivPullToRefreshImage.visibility = View.INVISIBLE
    }

    /**
     * Pull progress is ignored; the image changes only on the state callbacks.
     */
    override fun onPull(scaleOfLayout: Float) {

    }

    /**
     * Scroll offsets are ignored as well.
     */
    override fun headerScroll(orientation: Orientation?, value: Int) {

    }
}
