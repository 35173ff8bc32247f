/*
 * Builds a pull-to-refresh header whose group of images moves with the pull distance. The fire and
 * cloud frame animations start in the constructor. headerScroll() turns the scroll value into a
 * fraction of the content size and sends it to one of two movement paths, chosen by isRefreshed.
 * refreshing() sets that flag, starts a bear frame animation and posts a delayed message sized to
 * the animation's total length, so the handler swaps in a second animation when the first ends.
 * animateRefreshed() clears the flag and restores the idle look once the fraction returns to
 * exactly 0; the other state callbacks do nothing.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.DeviceInfo2;

/**
 * 自定义刷新样式
 */
public class MineBexPtrNewGiftLoadingLayout extends BaseLoadingLayout {

    private RelativeLayout mInnerLayout;
    private RelativeLayout mRlMainAnimation;
    private ImageView mIvBear;
    private ImageView mIvFire;
    private ImageView mIvCloud;
    private TextView mTvRefreshTip;
    /**
     * Set by refreshing() and cleared only when animateRefreshed() sees a fraction of exactly 0.
     */
    private boolean isRefreshed = false;
    /**
     * Last fraction applied; animateToRefresh() checks it for 1 so it can skip repeated layouts
     * once the header is fully pulled.
     */
    private float curScale;

    public MineBexPtrNewGiftLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        super(context, mode, scrollDirection, attrs);

        switch (scrollDirection) {
            case HORIZONTAL:
                LayoutInflater.from(context).inflate(R.layout.ptr_minebex_horizontal_header, this);
                break;
            case VERTICAL:
            default:
                LayoutInflater.from(context).inflate(R.layout.ptr_minebex_new_gift_vertical_header, this);
                break;
        }

        // The lookups assume the inflated layout holds these ids.
        mInnerLayout = (RelativeLayout) findViewById(R.id.rl_inner);
        mRlMainAnimation = (RelativeLayout) findViewById(R.id.rl_main_animation);
        mIvBear = (ImageView) findViewById(R.id.iv_bear);
        mIvFire = (ImageView) findViewById(R.id.iv_fire);
        mIvCloud = (ImageView) findViewById(R.id.iv_cloud);
        mTvRefreshTip = (TextView) findViewById(R.id.tv_refresh_tip);
        // The cast assumes the inner layout's parent gives it FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();

        switch (mode) {
            case PULL_FROM_END:
                lp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;
                break;
            case PULL_FROM_START:
            default:
                lp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;
                break;
        }
        ((AnimationDrawable) mIvFire.getDrawable()).start();
        ((AnimationDrawable) mIvCloud.getDrawable()).start();
        // Idle tip text; animateRefreshed() restores it when the header closes.
        mTvRefreshTip.setText("100%正品保证");

    }

    @Override
    final public int getContentSize() {
        // Gives the size along the pull axis; headerScroll() divides by it.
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

    }

    @Override
    final public void releaseToRefresh() {

    }

    // 刷新动画
    @Override
    final public void refreshing() {
        // Setting the flag here switches headerScroll() to the animateRefreshed() path.
        isRefreshed = true;
        mTvRefreshTip.setText("假就赔 贵就赔 慢就赔");
        mIvCloud.setVisibility(View.VISIBLE);
        mIvBear.setImageResource(R.drawable.anim_header_bears);
        // The cast assumes anim_header_bears is an animation-list drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) mIvBear.getDrawable();
        animationDrawable.start();
        // Adds up the frame durations; for example, 10 frames of 50 ms give a 500 ms delay before
        // the handler swaps animations.
        int duration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration = duration + animationDrawable.getDuration(i);
        }
        listenAnimEndHandler.sendEmptyMessageDelayed(0, duration);

    }

    @Override
    final public void reset() {

    }


    @Override
    public void headerScroll(PullToRefreshBase.Orientation orient, int value) {
        // The sign of the scroll value depends on direction, so only its size is used; for
        // example, -150 over a content size of 300 gives 0.5. The division is in floating point,
        // so a zero size gives Infinity (or NaN when the value is 0) rather than an exception.
        if (value < 0)
            value = -value;
        float scaleOfLayout = value * 1f / getContentSize();
        if (isRefreshed) {
            animateRefreshed(scaleOfLayout);
        } else {
            animateToRefresh(scaleOfLayout);
        }

    }
    /**
     * A Handler built with no arguments uses the looper of the thread that creates the view. It
     * ignores what the message holds and starts anim_header_bears_hands.
     */
    private Handler listenAnimEndHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mIvBear.setImageResource(R.drawable.anim_header_bears_hands);
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvBear.getDrawable();
            animationDrawable.start();
        }
    };
    /**
     * Moves the group from a start point to a target point. The start is half off the left edge at
     * the bottom of the content; the target is centred horizontally and 20 dp higher. Example:
     * content size 300, group 80x100, screen 1080 px, 20 dp = 60 px. The start is (-40, 200) and
     * the target is (500, 140). At 0.5, deltaX = 270 and deltaY = -30, so the group's top-left is
     * (230, 170).
     */
    private void animateToRefresh(float scaleOfLayout) {
        if (scaleOfLayout >= 1f) {
            if (this.curScale == 1f) {
                return;
            }
            scaleOfLayout = 1f;
        }
        this.curScale = scaleOfLayout;
        // The tip fades in as the pull grows.
        mTvRefreshTip.setAlpha(scaleOfLayout);

        int heightImg = mRlMainAnimation.getHeight();
        int widthImg = mRlMainAnimation.getWidth();

        int screenWidth = getWidth(MineBexApplication.getInstance());
        // 动画 背景移动
        // Header背景初始y轴坐标，控件底部
        int headerBgTop0 = getContentSize() - heightImg;
        int headerBgLeft0 = 0 - widthImg / 2;
        // 终点x , y轴
        int targetY = headerBgTop0 - DeviceInfo2.dipToPx(MineBexApplication.getInstance(), 20.0F);
        int targetX = screenWidth / 2 - widthImg / 2;
        int deltaY = (int) (scaleOfLayout * (targetY - headerBgTop0));
        int deltaX = (int) (scaleOfLayout * (targetX - headerBgLeft0));
        mRlMainAnimation.layout(headerBgLeft0 + deltaX, headerBgTop0 + deltaY, headerBgLeft0 + deltaX + widthImg, headerBgTop0 + deltaY + heightImg);


    }

    /**
     * Returns the display width in pixels, or 0 when the context is null.
     */
    public static int getWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int mWidthPixels = dm.widthPixels;
        return mWidthPixels;
    }

    /**
     * Fractions of 1 or more are ignored. The remaining fraction is inverted, so as the pull
     * shrinks the group slides from the target toward the right edge. With the numbers above, a
     * raw 0.25 becomes 0.75; deltaX = 0.75 * (1000 - 500) = 375 and deltaY = 0.75 * (200 - 140) =
     * 45, so the top-left is (875, 185).
     */
    private void animateRefreshed(float scaleOfLayout) {
        if (scaleOfLayout >= 1f) {
            return;
        }
        // The reset runs only at exactly 0, the point where the group sits flush with the right
        // edge.
        if (scaleOfLayout == 0){
            isRefreshed = false;
            mIvCloud.setVisibility(View.GONE);
            mTvRefreshTip.setText("100%正品保证");
            // Dropping the pending message stops the handler from starting the hands animation
            // after the reset.
            listenAnimEndHandler.removeCallbacksAndMessages(null);
            mIvBear.setImageResource(R.drawable.bear01);
        }
        scaleOfLayout = 1f - scaleOfLayout;
        mTvRefreshTip.setAlpha(scaleOfLayout);
        this.curScale = scaleOfLayout;
        int heightImg = mRlMainAnimation.getHeight();
        int widthImg = mRlMainAnimation.getWidth();

        int screenWidth = getWidth(MineBexApplication.getInstance());
        int targetX = screenWidth / 2 - widthImg / 2;
        int targetY = getContentSize() - heightImg - DeviceInfo2.dipToPx(MineBexApplication.getInstance(), 20.0F);
        int headerBgTop0 = getContentSize() - heightImg;
        int headerBgLeft0 = screenWidth - widthImg;
        int deltaY = (int) (scaleOfLayout * (headerBgTop0 - targetY));
        int deltaX = (int) (scaleOfLayout * (headerBgLeft0 - targetX));
        mRlMainAnimation.layout(targetX + deltaX, targetY + deltaY, targetX + deltaX + widthImg, targetY + deltaY + heightImg);
    }
}
