/*
 * ViewFlipper that fades between its child views at a 3-second flip interval. setViews replaces
 * the children with a given list, and stopFlipIfRunning stops automatic flipping. A click on the
 * flipper is forwarded to the parent view when no FlipperClickListener is set. Nothing in this
 * class starts flipping.
 */
package com.valsaro.minebex.vip.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 跑马灯
 * </p>
 */
public class MarqueeFlipperView extends ViewFlipper implements View.OnClickListener {

    public Context context;
    private List<String> texts = new ArrayList<>();
    private FlipperChangedListener flipperChangedListener;
    private FlipperClickListener flipperClickListener;

    public MarqueeFlipperView(Context context) {
        super(context);
        init(context);
    }

    public MarqueeFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);

        setOnClickListener(this);
    }

    /**
     * A null or empty list leaves the current children in place rather than clearing them.
     */
    public void setViews(List<View> views) {
        if (views == null || views.isEmpty())
            return;
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
    }

    public void setOnFlipperClickListener(FlipperClickListener listener) {
        flipperClickListener = listener;
    }

    /**
     * Relies on the in and out animations set in init, which every constructor runs. Each
     * animation holds a single listener, so these replace any listeners set earlier.
     */
    public void setOnFlipperChangedListener(FlipperChangedListener listener) {
        flipperChangedListener = listener;

        getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getCurrentView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        getOutAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                getCurrentView();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public final void stopFlipIfRunning() {
        if (isFlipping()) {
            stopFlipping();
        }
    }

    /**
     * Index of the child currently shown, the same as getDisplayedChild.
     */
    public int getCurrentposition(){
       return getDisplayedChild();
    }

    @Override
    public void onClick(View v) {
        getDisplayedChild();
        // With no FlipperClickListener, the click goes to the parent through performClick, with
        // the parent cast to View. Once a listener is set, the click stops here.
        if (flipperClickListener == null) {
            ((View)this.getParent()).performClick();
        }
    }

    public interface FlipperChangedListener {
    }

    public interface FlipperClickListener {
    }

}
