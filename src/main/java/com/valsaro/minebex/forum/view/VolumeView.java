/*
 * Draws a row of white bars centred on the view's middle line and animates their heights.
 * startAnimating posts the nextFrame Runnable, which advances frame, redraws and posts itself
 * again every FRAME_DELAY while animating is true. onDraw sizes each bar from frame and the bar's
 * index, or gives all bars a low resting height when not animating. stopAnimating clears the flag,
 * drops the pending frame and resets frame to 0, and detaching from the window drops the pending
 * frame too.
 */
package com.valsaro.minebex.forum.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of vertical volume bars centred on the view's middle line. While animating, the bar
 * heights move as a wave; when stopped, every bar rests at a low fixed height.
 */
public class VolumeView extends View {

    /**
     * Milliseconds between frames, about 12.5 frames per second.
     */
    private static final long FRAME_DELAY = 80;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Kept at 1 or more, because onDraw divides the width by it.
     */
    private int rectCount = 8;

    private boolean animating;

    private int frame;

    public VolumeView(Context context) {
        this(context, null);
    }

    public VolumeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setRectCount(int count) {
        // For example setRectCount(0) gives 1 bar, so the slot width stays finite.
        rectCount = Math.max(1, count);
        invalidate();
    }

    public void startAnimating() {
        if (!animating) {
            animating = true;
            // Clearing any queued frame first keeps a single chain of posts running.
            removeCallbacks(nextFrame);
            postDelayed(nextFrame, FRAME_DELAY);
        }
    }

    public void stopAnimating() {
        animating = false;
        removeCallbacks(nextFrame);
        frame = 0;
        invalidate();
    }

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // A frame already queued when animation stops finds the flag false and does not post
            // again.
            if (animating) {
                frame++;
                invalidate();
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Drops the queued frame so the view does not keep posting after it leaves the window.
        removeCallbacks(nextFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Each bar takes one slot; a bar fills half its slot and the other half is the gap.
        float slot = (float) width / rectCount;
        float barWidth = slot / 2;
        float centerY = getPaddingTop() + height / 2f;
        for (int i = 0; i < rectCount; i++) {
            float level;
            if (animating) {
                // The level stays between 0.2 and 1.0. Neighbouring bars are 0.6 rad apart in
                // phase and each frame moves the wave by one bar: at frame 0, bar 0 gets 0.2 and
                // bar 1 gets about 0.2 + 0.8 × 0.565 ≈ 0.65.
                level = 0.2f + 0.8f * (float) Math.abs(Math.sin((frame + i) * 0.6));
            } else {
                level = 0.2f;
            }
            float barHeight = height * level;
            // Centres the bar in its slot. With a width of 160 and 8 bars, slot is 20 and bar
            // width 10, so bar i starts at the left padding plus 20i + 5.
            float left = getPaddingLeft() + i * slot + (slot - barWidth) / 2;
            // The bar extends barHeight / 2 above and below centerY, so all bars share one middle
            // line.
            canvas.drawRect(left, centerY - barHeight / 2, left + barWidth, centerY + barHeight / 2, paint);
        }
    }
}
