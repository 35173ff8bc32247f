/*
 * Builds a pull-to-refresh header: it inflates a horizontal or vertical layout, plays an animated
 * GIF from the assets, and picks a background image from a config value. It then switches an arrow
 * image and a progress bar through the pull-to-refresh library's state callbacks. The constructor
 * sets the inner frame's gravity from the pull mode and calls reset() before it builds the two
 * flip animations. The state methods share the arrow's current animation: releaseToRefresh()
 * starts the flip, and pullToRefresh() plays the reverse only while that flip is still attached.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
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
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.config.ConfigManager;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 自定义刷新样式
 */
public class MineBexPtrLoadingLayout extends BaseLoadingLayout {

    /**
     * Length in milliseconds of both the flip and the reverse-flip animations.
     */
    static final int FLIP_ANIMATION_DURATION = 150;
    /**
     * A linear interpolator keeps the rotation at a constant speed.
     */
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
    protected final ImageView mHeaderImage;
    protected final ProgressBar mHeaderProgress;
    protected final ImageView mBackgroundImage;
    /**
     * Taken from the ptrC2C styleable attribute; it is false when the attribute is absent.
     */
    protected boolean mC2C;
    private FrameLayout mInnerLayout;
    private GifImageView mView;
    /**
     * The first animation turns from 0 to rotationFrom and the second turns from rotationFrom back
     * to 0. Both rotate about the image centre and keep their end pose.
     */
    private final Animation mRotateAnimation, mResetRotateAnimation;


    public MineBexPtrLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        super(context, mode, scrollDirection, attrs);

        // Only HORIZONTAL gets the horizontal layout; VERTICAL and any other value get the
        // vertical one.
        switch (scrollDirection) {
            case HORIZONTAL:
                LayoutInflater.from(context).inflate(R.layout.ptr_minebex_horizontal_header, this);
                break;
            case VERTICAL:
            default:
                LayoutInflater.from(context).inflate(R.layout.ptr_minebex_vertical_header, this);
                break;
        }

        // These lookups assume the inflated layout holds these ids; the background image is looked
        // up on the whole header, not inside the inner frame.
        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        mHeaderProgress = (ProgressBar) mInnerLayout.findViewById(R.id.pull_to_refresh_progress);
        mHeaderImage = (ImageView) mInnerLayout.findViewById(R.id.pull_to_refresh_image);
        mBackgroundImage = (ImageView) findViewById(R.id.iv_background);

        mView = (GifImageView) mInnerLayout.findViewById(R.id.custom_view);
        try {
            // GifDrawable needs its native library. If that library fails to load, or the asset
            // cannot be opened, the error is printed and the view keeps the drawable its layout
            // gave it.
            GifDrawable gifDrawable = new GifDrawable(getResources().getAssets().open("loading.gif"));
            mView.setImageDrawable(gifDrawable);
        }catch (IOException e){
            e.printStackTrace();
        }catch(UnsatisfiedLinkError e){
            e.printStackTrace();
        }

        // The cast assumes the inner frame's parent gives it FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();

        // The mode and the direction pick one edge: a vertical PULL_FROM_END gets TOP, a
        // horizontal one gets LEFT, and any other mode gets BOTTOM or RIGHT.
        switch (mode) {
            case PULL_FROM_END:
                lp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;

                break;
            case PULL_FROM_START:
            default:
                lp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;
                break;
        }


        // The TypedArray is only read here and is recycled once the flag has been taken.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshMinebex);
        mC2C = a.getBoolean(R.styleable.PullToRefreshMinebex_ptrC2C, false);

        // TextUtils.isEmpty treats null like "", so a missing config value also falls back to the
        // default header image.
        if (!TextUtils.isEmpty(ConfigManager.getInstance().getListViewImgHeader())) {
            mBackgroundImage.setBackgroundResource(R.drawable.ptr_minebex_sanpei_header_img);
        } else {
            mBackgroundImage.setBackgroundResource(R.drawable.ptr_minebex_header_img);
        }
        mHeaderImage.setVisibility(View.VISIBLE);
        a.recycle();

        // reset() only touches the arrow and the progress bar, so it can run before the animation
        // fields are assigned.
        reset();
        final int rotationFrom, rotationTo;

        // PULL_FROM_START flips to -180 degrees; every other mode flips to +180. Both animations
        // end at 0.
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            rotationFrom = -180;
            rotationTo = 0;
        } else {
            rotationFrom = 180;
            rotationTo = 0;
        }

        mRotateAnimation = new RotateAnimation(0, rotationFrom, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mRotateAnimation.setFillAfter(true);

        mResetRotateAnimation = new RotateAnimation(rotationFrom, rotationTo, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mResetRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mResetRotateAnimation.setFillAfter(true);


    }

    /**
     * Replaces the background that the constructor chose from the config value.
     */
    public void setPtrDrawable(int res) {
        mBackgroundImage.setBackgroundResource(res);
    }

    public void setPtrBackgroundDrawable(int res){
        ViewCompat.setBackground(this, getResources().getDrawable(res));
    }

    @Override
    final public int getContentSize() {
        // Gives the size along the pull axis: the width for HORIZONTAL, the height otherwise.
        switch (mScrollDirection) {
            case HORIZONTAL:
                return mInnerLayout.getWidth();
            case VERTICAL:
            default:
                return mInnerLayout.getHeight();
        }
    }

    @Override
    final public void onPull(float scaleOfLayout) {
    }


    @Override
    final public void pullToRefresh() {
        // The reverse runs only if the flip is the arrow's current animation, that is, after
        // releaseToRefresh() and before a clear.
        if (mRotateAnimation == mHeaderImage.getAnimation()) {
            mHeaderImage.startAnimation(mResetRotateAnimation);
        }
    }

    @Override
    final public void releaseToRefresh() {
        // The flip stays attached to the hidden arrow, which is what the check in pullToRefresh()
        // looks for.
        mHeaderImage.startAnimation(mRotateAnimation);
        mHeaderImage.setVisibility(View.INVISIBLE);
    }

    // 刷新动画
    @Override
    final public void refreshing() {
        // Clearing the animation also stops a later pullToRefresh() from playing the reverse.
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.VISIBLE);

    }

    @Override
    final public void reset() {
        // Restores the idle look: the arrow is shown with no animation and the progress bar is
        // removed from layout.
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderProgress.setVisibility(View.GONE);
    }

    @Override
    public void headerScroll(PullToRefreshBase.Orientation orient, int value){

    }

}
