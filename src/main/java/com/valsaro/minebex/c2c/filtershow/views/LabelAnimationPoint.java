/*
 * Draws a marker made of a filled inner dot painted over an outer ring whose radius can pulse.
 * Styled attributes choose whether it pulses, the dot's size and both colors. Attaching to a
 * window starts an endless 600 ms pulse that grows the ring from the dot out to about half the
 * view's width and back. Detaching cancels the current animator. onMeasure fixes the center and
 * the ring's full growth, which the update listeners read. The listener classes in this package
 * write currentRadius and outerColor directly and request redraws.
 */
package com.valsaro.minebex.c2c.filtershow.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.valsaro.minebex.c2c.R;

public class LabelAnimationPoint extends View {
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private int centerX;
    private int centerY;
    /**
     * Replaced on each pulse start, and any earlier running animator is cancelled first.
     */
    public ValueAnimator animator = null;
    /**
     * Package-visible, like innerRadius and currentRadius, so the pulse listener classes can write
     * them directly.
     */
    int outerColor;
    private int innerColor;
    int innerRadius;
    int currentRadius;
    /**
     * Ring growth at full pulse. onMeasure sets it to half the width minus innerRadius, so the
     * ring's edge reaches the view's sides.
     */
    private int maxRadius;
    private boolean animated; //是否开启动画

    public LabelAnimationPoint(Context context) {
        this(context, null);
    }

    public LabelAnimationPoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelAnimationPoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.c2cLabelAnimationPoint);
        animated = typedArray.getBoolean(R.styleable.c2cLabelAnimationPoint_isAnim, true);
        int innerRadiusPx = typedArray.getInt(R.styleable.c2cLabelAnimationPoint_interRadius, 7);
        // The attribute is read as a plain int in dp and halved after conversion. The default 7 at
        // density 2 gives (int) 14.0 / 2 = 7 px.
        innerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, innerRadiusPx, getResources().getDisplayMetrics()) / 2;
        outerColor = typedArray.getColor(R.styleable.c2cLabelAnimationPoint_outerColor, Color.parseColor("#4c000000"));
        innerColor = typedArray.getColor(R.styleable.c2cLabelAnimationPoint_interColor, getResources().getColor(R.color.white));
        typedArray.recycle();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!animated) {
            // Without animation the ring stays two pixels wider than the dot.
            currentRadius = innerRadius + 2;
        } else {
            // Cancelling first keeps a re-attach from leaving two animators writing currentRadius.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(600);
            // INFINITE with REVERSE makes the ring grow, then shrink, with no end.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // maxRadius is 0 until onMeasure runs, so frames before that draw the ring at
                    // the dot's size.
                    currentRadius = (int) ((Float) animation.getAnimatedValue() * maxRadius + innerRadius);
                    invalidate();
                }
            });
            animator.start();
        }
    }

    /**
     * Plays the pulse once more with the given timing: duration in ms, repeat count and repeat
     * mode as {@link ValueAnimator} takes them; reversed plays it from the outer ring inwards.
     */
    public void startAnimation(boolean reversed, int duration, int repeat, int mode) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.setRepeatCount(repeat);
        animator.setRepeatMode(mode);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentRadius = (int) ((Float) animation.getAnimatedValue() * maxRadius + innerRadius);
                invalidate();
            }
        });
        if (reversed) {
            // reverse() on a fresh animator plays from fraction 1 down to 0, so the ring starts at
            // its widest and closes in.
            animator.reverse();
        } else {
            animator.start();
        }
    }

    /**
     * Update listener for a one-off pulse: the ring grows from innerRadius + radiusOffset by up to
     * radiusDelta while fading out.
     */
    public ValueAnimator.AnimatorUpdateListener createUpdateListener(int radiusDelta, int radiusOffset) {
        return new LabelAnimationPoint$2(this, radiusDelta, radiusOffset);
    }

    /** End listener for a one-off pulse: leaves an opaque ring at innerRadius + restRadius. */
    public Animator.AnimatorListener createEndListener(int restRadius) {
        return new LabelAnimationPoint$3(this, restRadius);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the running animator from invalidating a view that is no longer attached.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode;
        heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize;
        int heightSize;

        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The sizes are taken as given, whatever the mode. A view 40 px wide with innerRadius 7
        // gets centerX 20 and maxRadius 13.
        viewWidth = widthSize;
        viewHeight = heightSize;
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        maxRadius = viewWidth / 2 - innerRadius;
        this.setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is drawn first and the dot second, so the dot covers the ring's center.
        paint.setColor(outerColor);
        canvas.drawCircle(centerX, centerY, currentRadius, paint);

        paint.setColor(innerColor);
        canvas.drawCircle(centerX, centerY, innerRadius, paint);
    }
}
