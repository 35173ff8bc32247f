/*
 * Lets the user drag down to stretch the height of a separate root view, then springs that view
 * back to its resting height when the finger lifts. A downward move takes over the touch stream
 * once zooming is enabled. After that, onTouchEvent grows or shrinks the root view by a third of
 * each vertical step. On release, an animator returns the view to the height captured by
 * setRootView. When that animation finishes, a listener is told if the drag went further than four
 * fifths of that height.
 */
package com.valsaro.minebex.forum.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.valsaro.android.nuwa.Hack;

/**
 * @title 下拉放大FrameLayout
 */
public class PullZoomFrameLayout extends FrameLayout {
    /**
     * Resting height of rootView. It is read in a posted task after layout and stays 0 until that
     * task runs. It is the spring-back target and the base of the pull-down threshold.
     */
    private int rootHeight;
    private int upY;
    /**
     * Y of the press. Moves only resize the root view while the finger is below this point.
     */
    private int downY;
    /**
     * In onInterceptTouchEvent this is only set on ACTION_DOWN. The intercept test therefore
     * compares each move with the press point, and onTouchEvent then advances it on every move.
     */
    private int lastY;
    /**
     * Set once a downward drag has been intercepted, so that the matching ACTION_UP is also
     * intercepted and reaches onTouchEvent.
     */
    private boolean pulling;
    private boolean zoomable;
    /**
     * True while the spring-back runs. While it is set, new drags and new spring-backs are
     * ignored.
     */
    private boolean animating;
    private AnimatorSet animatorSet;

    private int zoomOffset;

    private View rootView;

    private PullDownListener pullDownListener;

    public PullZoomFrameLayout(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PullZoomFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PullZoomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                lastY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                // Only a move below the press point is taken over when zooming is enabled. Upward
                // moves and all moves with zooming off stay with the children.
                if (zoomable && y > lastY) {
                    // 正在下拉
                    intercepted = true;
                    pulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    intercepted = true;
                }
                break;
            default:
                break;
        }

        if (!intercepted) {
            intercepted = super.onInterceptTouchEvent(ev);
        }

        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY();
                int diff = y - lastY;
                lastY = y;
                if (y > downY) {
                    zoomBy(diff);
                }
                break;
            case MotionEvent.ACTION_UP:
                // upY is saved here because the pull-down threshold is only checked when the
                // animation ends.
                upY = (int) event.getY();
                restoreHeight();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    /**
     * Must be called before touches arrive, because zoomBy and restoreHeight read rootView without
     * a null check.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
        // Posting defers the height read until rootView has been laid out; read earlier, getHeight
        // would still report 0.
        this.rootView.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                rootHeight = PullZoomFrameLayout.this.rootView.getHeight();
            }
        });
    }

    /**
     * Changes layoutParams.height by diff / 3 using integer division, which truncates toward zero.
     * So a step of 2 or -2 changes nothing, and a step of 10 adds 3 pixels.
     */
    private void zoomBy(int diff) {
        if (!animating) {
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            layoutParams.height += diff / 3;
            zoomOffset = zoomOffset + diff / 5;
            rootView.requestLayout();
        }
    }

    /**
     * Animates the height from its current value back to rootHeight over 300 ms, slowing toward
     * the end. Each frame writes the new height into the layout params and requests a layout.
     */
    private void restoreHeight() {
        if (!animating) {
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofInt(layoutParams.height, rootHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    rootView.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                    rootView.requestLayout();
                }
            });
            animatorSet = new AnimatorSet();
            animatorSet.play(animator);
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    pulling = false;
                    animating = false;
                    zoomOffset = 0;

                    // Fires only for a long enough drag. For example, with rootHeight 500 the
                    // threshold is 400, so a press at 100 released at 520 (a distance of 420)
                    // notifies the listener.
                    if (upY - downY > rootHeight * 4 / 5 && pullDownListener != null) {
                        pullDownListener.onPullDown();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // Resets the state without the threshold check. Animator.cancel also goes on
                    // to call onAnimationEnd, so that check still runs after a cancel.
                    pulling = false;
                    animating = false;
                    zoomOffset = 0;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    /* Do nothing */
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Only acts on a running set. Clearing the field afterwards means a second call does nothing.
     */
    public void cancelAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public void setPullDownListener(PullDownListener pullDownListener) {
        this.pullDownListener = pullDownListener;
    }

    public interface PullDownListener {
        void onPullDown();
    }
}
