/*
 * RelativeLayout that inflates a control area and an ArcLayout of menu items laid out along an
 * arc. Pressing the control toggles the arc through ArcLayout.switchState and reports the new
 * state to an OnStateChangedListener, which can also block a toggle by reporting an animation in
 * progress. Clicking an item grows and fades it, shrinks and fades the others, then resets all
 * items and collapses the arc. The listener gets open=false when the clicked item's animation
 * starts.
 */
package com.valsaro.minebex.forum.view.arcmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsaro.minebex.beibeiapp.R;

public class ArcMenu extends RelativeLayout {

    private ArcLayout mArcLayout;
    private ImageView mHintView;

    public View getArcLayout() {
        return mArcLayout;
    }

    /**
     * The touch handler toggles nothing while this is null, so the control does nothing until a
     * listener is set.
     */
    private OnStateChangedListener mStateListener;

    public OnStateChangedListener getmOnStateChangedListener() {
        return mStateListener;
    }

    public void setmOnStateChangedListener(OnStateChangedListener mOnStateChangedListener) {
        this.mStateListener = mOnStateChangedListener;
    }

    public ImageView getHintView() {
        return mHintView;
    }

    public ArcMenu(Context context) {
        super(context);
        initView(context);
    }

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Only this constructor reads XML attributes. The one-argument form keeps ArcLayout's own
        // arc and child size.
        applyAttributes(attrs);
    }

    public void setChildSize(int childSize) {
        mArcLayout.setChildSize(childSize);
    }

    private void initView(Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.arc_menu, this);

        mArcLayout = (ArcLayout) findViewById(R.id.item_layout);
        ViewGroup controlLayout = (ViewGroup) findViewById(R.id.control_layout);
        // The touch listener returns false, so making the control clickable lets its own touch
        // handling take the gesture that follows the down event.
        controlLayout.setClickable(true);

        // toggle the items on touch down unless the listener reports an animation in progress
        controlLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The toggle fires on press (ACTION_DOWN), not on release, and at most once per
                // gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && mStateListener != null
                        && !mStateListener.isAnimating()) {
                    mArcLayout.switchState(true);
                    mStateListener.onStateChanged(mArcLayout.isExpanded());
                }

                return false;
            }
        });

        mHintView = (ImageView) findViewById(R.id.control_hint);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.ArcLayout, 0, 0);

            // Without XML values, the arc runs from 270 to 210 degrees.
            float fromDegrees = a.getFloat(
                    R.styleable.ArcLayout_fromDegrees, 270.0f);

            float toDegrees = a.getFloat(
                    R.styleable.ArcLayout_toDegrees, 210.0f);

            mArcLayout.setArc(fromDegrees, toDegrees);

            int defaultChildSize = mArcLayout.getChildSize();
            // When childSize is absent, ArcLayout's current size is read back and set again, so it
            // stays unchanged.
            int childSize = a.getDimensionPixelSize(R.styleable.ArcLayout_childSize, defaultChildSize);
            mArcLayout.setChildSize(childSize);

            // A TypedArray must be recycled after reading, and no values are read after this
            // point.
            a.recycle();
        }
    }

    public void addMenuItem(View menuItem, OnClickListener listener) {
        mArcLayout.addView(menuItem);

        menuItem.setOnClickListener(wrapClickListener(listener));
        menuItem.setVisibility(View.INVISIBLE);
    }

    private OnClickListener wrapClickListener(final OnClickListener listener) {
        return new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // share the event for two handlers
                startItemAnimation(v, true, 400).setAnimationListener(
                        new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // A zero-delay post runs resetItems on a later pass of the message
                                // loop, after this animation callback has returned, rather than
                                // clearing animations inside it.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        resetItems();
                                    }
                                }, 0);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                                if (mStateListener != null) {
                                    mStateListener.onStateChanged(false);
                                }
                            }
                        });

                for (int i = 0, count = mArcLayout.getChildCount(); i < count; i++) {
                    View item = mArcLayout.getChildAt(i);
                    if (v != item) {
                        startItemAnimation(item, false, 300);
                    }
                }

                // setAnimation only attaches each animation, so invalidating makes them start on
                // the next draw.
                mArcLayout.invalidate();

                // The caller's listener runs at once, before any animation ends.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }

    private Animation startItemAnimation(View v, boolean isClickedItem, long duration) {
        Animation itemAnimation = createItemAnimation(duration, isClickedItem);
        v.setAnimation(itemAnimation);
        return itemAnimation;
    }

    /**
     * Clears the fill-after end state from every item. Items are hidden only if the arc is still
     * expanded, and then the arc is switched closed without animation.
     */
    private void resetItems() {
        for (int i = 0, count = mArcLayout.getChildCount(); i < count; i++) {
            View item = mArcLayout.getChildAt(i);
            item.clearAnimation();
            if(mArcLayout.isExpanded()) {
                item.setVisibility(View.INVISIBLE);
            }
        }
        mArcLayout.switchState(false);
    }

    /**
     * Clicked item scales from 1x to 2x and others from 1x to 0x, both around their centers, while
     * all fade from alpha 1 to 0. Fill-after keeps the faded end frame until resetItems clears it.
     */
    private static Animation createItemAnimation(long duration, boolean isClickedItem) {
        AnimationSet animationSet = new AnimationSet(true);

        // the clicked item grows while the others shrink
        ScaleAnimation scale = new ScaleAnimation(
                1.0f, isClickedItem ? 2.0f : 0.0f,
                1.0f, isClickedItem ? 2.0f : 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(scale);

        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        animationSet.addAnimation(alpha);

        animationSet.setDuration(duration);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setFillAfter(true);

        return animationSet;
    }

    /**
     * 主菜单状态监听接口
     */
    public interface OnStateChangedListener {
        void onStateChanged(boolean open);

        /**
         * Returning true makes the control ignore presses, so the arc cannot toggle mid-animation.
         */
        boolean isAnimating();
    }
}
