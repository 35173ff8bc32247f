/*
 * Floats small images up from the bottom centre of the layout, each along its own random curve.
 * addBubble adds an ImageView with a random drawable from setDrawables. It then plays a 500 ms
 * fade-and-grow from 0.2 to full, followed by a 3000 ms move whose positions come from a
 * BezierEvaluator built with two random points. One of four interpolators is picked at random and
 * set on the whole sequence. PathUpdateListener moves and fades the view on each frame, and
 * ViewRemoveListener removes it when the sequence ends.
 */
package com.valsaro.minebex.c2c.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsaro.minebex.utils.AppUtils3;

import java.util.Random;

public class PeriscopeLayout extends RelativeLayout {

    private Interpolator linearInterpolator = new LinearInterpolator();// 线性
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();// 加速
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();// 减速
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();// 加速减速

    /**
     * Filled by every constructor; createAnimator indexes it with nextInt(4), which matches its
     * length of four.
     */
    private Interpolator[] interpolators;// 插值器

    private Random random = new Random();
    /**
     * Measured size, updated in onMeasure. It stays zero until the first measure, which keeps
     * addBubble from adding anything.
     */
    private int width;
    private int height;
    /**
     * Resource ids chosen at random for each bubble; addBubble does nothing while this is null.
     */
    private int[] drawables;
    /**
     * Bubble width and height in dp, converted to pixels in addBubble and randomPoint.
     */
    private float iconSize = 20f;

    /**
     * An activity that floats bubbles over its content from one PeriscopeLayout.
     */
    public interface PeriscopeHost {
        PeriscopeLayout getPeriscopeLayout();
    }


    public PeriscopeLayout(Context context) {
        super(context);
        initInterpolators();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInterpolators();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInterpolators();
    }

    @TargetApi(21)
    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInterpolators();
    }

    public void setDrawables(int[] drawables) {
        this.drawables = drawables;
    }

    /**
     * 初始化插值器
     */
    private void initInterpolators() {
        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    public void setIconSize(float iconSize){
        this.iconSize=iconSize;
    }

    /**
     * 添加气泡
     */
    public void addBubble() {
        if (drawables==null){
            return;
        }

        // Positions for the path and the random points are computed from width and height, so
        // nothing is added before the first measure.
        if (width == 0 || height == 0) {
            return;
        }
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(drawables[random.nextInt(drawables.length)]);
        LayoutParams lp = new LayoutParams(AppUtils3.dpToPx(iconSize), AppUtils3.dpToPx(iconSize));
        // -1 is RelativeLayout's TRUE for rules without an anchor, so each bubble starts at the
        // bottom centre.
        lp.addRule(CENTER_HORIZONTAL, -1);
        lp.addRule(ALIGN_PARENT_BOTTOM, -1);
        iv.setLayoutParams(lp);
        addView(iv);

        Animator bubbleAnimator = createAnimator(iv);
        // Removing the view at the end keeps finished bubbles from piling up as children.
        bubbleAnimator.addListener(new ViewRemoveListener(iv));
        bubbleAnimator.start();
    }

    /**
     * 创建动画，先缩放透明度动画，再沿路径移动的属性动画
     */
    private Animator createAnimator(View target) {
        Animator alphaInAnimator = createAlphaScaleSet(target);
        ValueAnimator valueAnimator = createPathAnimator(target);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(alphaInAnimator, valueAnimator);
        set.setInterpolator(interpolators[random.nextInt(4)]);
        set.setTarget(target);
        return set;
    }

    /**
     * 透明度和缩放
     * @param target 目标
     */
    private static AnimatorSet createAlphaScaleSet(View target) {

        // All three run together for 500 ms, so the bubble fades in while it grows.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(alpha, scaleX, scaleY);
        set.setTarget(target);
        return set;

    }

    /**
     * 创建属性动画，这里重点是处理自定义的BezierEvaluator类
     */
    private ValueAnimator createPathAnimator(View target) {
        // The first point's y falls in the top half (divisor 2) and the second's anywhere in the
        // height (divisor 1).
        BezierEvaluator evaluator = new BezierEvaluator(randomPoint(2), randomPoint(1));

        ViewGroup.LayoutParams lp = target.getLayoutParams();
        // Start is horizontally centred at the bottom and the end centred at the top. For example,
        // width 300, height 600 and a 60px icon give (120, 540) to (120, 0).
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF((width - lp.width) / 2,
                height - lp.height), new PointF((width - lp.width) / 2, 0));
        animator.addUpdateListener(new PathUpdateListener(target));
        animator.setTarget(target);
        animator.setDuration(3000);
        return animator;
    }

    /**
     * 随机曲线上的坐标
     * @param divisor 高度的除数，限定y的范围
     */
    private PointF randomPoint(int divisor) {
        PointF pointF1 = new PointF();
        int halfIcon = AppUtils3.dpToPx(iconSize) / 2;
        int wl = width - halfIcon;
        // x is drawn from 0 up to width minus half an icon, then raised to at least half an icon.
        // For example, width 300 and halfIcon 30 give x from 30 to 269.
        int x = wl > 0 ? random.nextInt(wl) : 0;
        pointF1.x = x >= halfIcon ? x : halfIcon;
        // y is drawn from 0 up to height divided by divisor, exclusive.
        pointF1.y = height > 0 ? random.nextInt(height / divisor) : 0;
        return pointF1;
    }

    /**
     * 动画监听
     */
    final class PathUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private PeriscopeLayout parent = PeriscopeLayout.this;
        private View view;

        public PathUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // Alpha is set to 1 minus the animator's fraction, so the bubble fades to 0 along the
            // path after the fade-in left it at 1.
            PointF pointF = (PointF) animator.getAnimatedValue();
            view.setX(pointF.x);
            view.setY(pointF.y);
            // 这里获取到贝塞尔曲线计算出来的的x y值 赋值给view 这样就能让图标随着曲线走

            view.setAlpha(1 - animator.getAnimatedFraction());
            // 这里顺便处理alpha值
        }
    }

    /**
     * 移除
     */
    final class ViewRemoveListener extends AnimatorListenerAdapter {
        private PeriscopeLayout parent = PeriscopeLayout.this;
        private View view;

        public ViewRemoveListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Removes the bubble from the enclosing layout captured when the listener was built.
            parent.removeView(view);
        }
    }
}
