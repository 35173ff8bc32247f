/*
 * Spins its image while it is attached and visible. A step task posted every 16 ms adds 10 to
 * degree and invalidates, and onDraw turns the canvas about its centre by degree mod 360 before
 * the ImageView draws. The stepping flag keeps at most one step pending. Attaching and becoming
 * visible start the loop; detaching, or a run that finds the view not shown, ends it.
 */
package com.valsaro.android.hbvideoplayer.media;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A spinning loading indicator: while it is shown it takes a rotateStep about every frame and draws
 * its image turned by degree. Subclasses draw their own spinner from degree.
 */
public class RotationView extends ImageView {

    /**
     * At 10 degrees a step, a full turn takes 36 steps, about 0.6 s.
     */
    private static final long STEP_INTERVAL_MS = 16;

    /**
     * Keeps growing; onDraw reduces it mod 360.
     */
    public long degree;

    private boolean stepping;

    private final Runnable stepTask = new Runnable() {
        @Override
        public void run() {
            // Cleared before the isShown check, so a hidden view leaves no step pending and a
            // later scheduleStep can start the loop again.
            stepping = false;
            if (isShown()) {
                rotateStep();
                scheduleStep();
            }
        }
    };

    public RotationView(Context context) {
        super(context);
        initView();
    }

    public RotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RotationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        degree = 0;
        setWillNotDraw(false);
    }

    public void rotateStep() {
        degree += 10;
        invalidate();
    }

    private void scheduleStep() {
        if (!stepping) {
            stepping = true;
            postDelayed(stepTask, STEP_INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleStep();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(stepTask);
        stepping = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && isAttachedToWindow()) {
            scheduleStep();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(degree % 360, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
