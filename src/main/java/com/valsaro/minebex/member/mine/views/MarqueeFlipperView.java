/*
 * Shows its child views one at a time, fading between them every 3000 ms once flipping runs, and
 * reports view changes and clicks to listeners. Callers fill it with setViews and may then
 * register a change listener, which hooks into the fade animations that init creates. A click with
 * no click listener set is passed on to the parent view.
 */
package com.valsaro.minebex.member.mine.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class MarqueeFlipperView extends ViewFlipper implements View.OnClickListener {

    private OnFlipperChangedListener flipperChangedListener;
    private OnFlipperClickListener flipperClickListener;
    private List<String> messages = new ArrayList<>();

    public Context context;

    public MarqueeFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MarqueeFlipperView(Context context) {
        super(context);
        init(context);

    }

    /**
     * Both constructors end here, so the fade animations exist before setOnFlipperChangedListener
     * reads them through getInAnimation and getOutAnimation.
     */
    private void init(Context context) {
        this.context = context;
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
        setOnClickListener(this);
    }

    // 设置View
    public void setViews(List<View> views) {
        // A null or empty list leaves the current children in place instead of clearing the
        // flipper.
        if (views == null || views.isEmpty())
            return;
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
    }

    public void setOnFlipperClickListener(OnFlipperClickListener flipperClickListener) {
        this.flipperClickListener = flipperClickListener;
    }

    public void setOnFlipperChangedListener(
            final OnFlipperChangedListener flipperChangedListener) {
        this.flipperChangedListener = flipperChangedListener;
        // The callbacks are attached to the animation objects set in init, so replacing those
        // animations later drops them. They call the parameter rather than the field, so a
        // non-null listener is needed here.
        getInAnimation().setAnimationListener(new Animation.AnimationListener() {

            public final void onAnimationStart(Animation animation) {

            }

            public final void onAnimationRepeat(Animation animation) {

            }

            public final void onAnimationEnd(Animation animation) {
                // Runs when the incoming view's fade-in ends and reports whatever getCurrentView()
                // returns at that moment.
                flipperChangedListener.onViewShown(MarqueeFlipperView.this.getCurrentView());
            }
        });
        getOutAnimation().setAnimationListener(new Animation.AnimationListener() {

            public final void onAnimationStart(Animation animation) {
                flipperChangedListener.onViewHidden(MarqueeFlipperView.this.getCurrentView());
            }

            public final void onAnimationRepeat(Animation animation) {

            }

            public final void onAnimationEnd(Animation animation) {

            }
        });
    }

    public int getCurrentposition() {
        return getDisplayedChild();
    }

    public interface OnFlipperChangedListener {
        void onViewShown(View view);

        void onViewHidden(View view);
    }

    public interface OnFlipperClickListener {

    }

    @Override
    public void onClick(View v) {
        getDisplayedChild();
        // This cast needs the parent to be a View. When a click listener is set, the click is not
        // passed on to the parent.
        if (flipperClickListener == null) {// 调用父view点击事件
            ((View)getParent()).performClick();
        }
    }
}
