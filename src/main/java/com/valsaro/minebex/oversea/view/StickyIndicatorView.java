/*
 * Frame that fills itself with a sticky-header list and exposes the plain ListView wrapped inside
 * it, along with an adapter, a listener and a duration setting. The layout constructor builds the
 * list and captures its inner ListView; setAdapter then passes the adapter to the sticky list and
 * records the listener. A static block defines a handler whose fade-out keeps the running
 * animation in a field shared by all instances.
 */
package com.valsaro.minebex.oversea.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.util.AttributeSet;
import android.widget.ListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class StickyIndicatorView extends FrameLayout {

    private int indicatorDuration;
    public ListView listView;

    public LinearLayout container;
    public TextView label;

    public Listener listener;

    /**
     * Static, so one slot is shared across every instance; the handler sets it when a fade starts
     * and clears it when that fade ends.
     */
    private static Animation fadeAnimation;

    // Message 1000 fades out the view passed in msg.obj and hides it afterwards.
    static {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000:
                        final View view = (View) msg.obj;
                        // Goes from fully opaque to fully transparent in 300 ms, speeding up
                        // toward the end because of the accelerate interpolator.
                        fadeAnimation = new AlphaAnimation(1f, 0f);
                        fadeAnimation.setInterpolator(new AccelerateInterpolator());
                        fadeAnimation.setDuration(300L);
                        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // GONE is applied only after the fade ends, so the view keeps its
                                // layout space while it is fading.
                                view.setVisibility(View.GONE);
                                fadeAnimation = null;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        view.startAnimation(fadeAnimation);
                        break;
                }
            }
        };
    }

    public interface Listener {
    }

    protected StickyIndicatorView() {
        super(null);
    }

    private StickyListHeadersListView stickyList;

    /**
     * Inflated from a layout: the sticky-header list fills the frame, and listView is the list it
     * wraps.
     */
    public StickyIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is built in code from the context alone; attrs go only to the frame.
        stickyList = new StickyListHeadersListView(context);
        addView(stickyList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Cached so getListView returns the inner list without going through the wrapper.
        listView = stickyList.getWrappedList();
    }

    public void setAdapter(StickyListHeadersAdapter adapter, Listener listener) {
        stickyList.setAdapter(adapter);
        setListener(listener);
    }

    public ListView getListView() {
        return listView;
    }

    public void setListener(Listener listener) {
        StickyIndicatorView.this.listener = listener;
    }

    public void setIndicatorDuration(int indicatorDuration) {
        this.indicatorDuration = indicatorDuration;
    }
}
