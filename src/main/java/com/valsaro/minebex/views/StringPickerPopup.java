/*
 * Builds its whole view tree in code: a backdrop FrameLayout holding a bottom-anchored vertical
 * panel of title, divider, tip, the caller's options and a cancel row. The fields are public so
 * the caller can reach the title, tip, options and animations. Every click routed to onClick ends
 * in dismiss, whether or not it reports a string.
 */
package com.valsaro.minebex.views;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Full-screen popup with a panel of string options at the bottom over a dimmed backdrop. The
 * caller fills optionsLayout with option views (each tagged with its index and clicking into this
 * popup), shows the popup and starts backgroundAnimator and panelAnimation; a tapped option goes
 * to onStringSelectedListener and closes the popup.
 */
public final class StringPickerPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Public and may stay null; a picked option then just closes the popup.
     */
    public OnStringSelectedListener onStringSelectedListener;

    public final Activity activity;
    public final LinearLayout optionsLayout;
    public final TextView titleView;
    public final View titleDivider;
    public final TextView tipView;
    public final LinearLayout panelView;
    public final ObjectAnimator backgroundAnimator;
    public final Animation panelAnimation;

    private final FrameLayout rootView;
    private final TextView cancelView;

    public StringPickerPopup(Activity activity) {
        this.activity = activity;
        float density = activity.getResources().getDisplayMetrics().density;

        // The backdrop fills the window and closes the popup through onClick when tapped.
        rootView = new FrameLayout(activity);
        // Half-transparent black dim behind the panel.
        rootView.setBackgroundColor(Color.parseColor("#80000000"));
        rootView.setOnClickListener(this);

        panelView = new LinearLayout(activity);
        panelView.setOrientation(LinearLayout.VERTICAL);
        panelView.setBackgroundColor(Color.WHITE);
        // Taps on the panel itself must not reach the backdrop.
        panelView.setClickable(true);
        // Gravity.BOTTOM keeps the panel at the bottom of the full-height backdrop while the panel
        // wraps its rows.
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        rootView.addView(panelView, panelParams);

        // 57dp rounded to pixels, used by the title and cancel rows; at density 2.0, 57 * 2.0 +
        // 0.5 = 114.5 truncates to 114px.
        int rowHeight = (int) (57.0F * density + 0.5F);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#999999"));
        titleView.setTextSize(14);
        panelView.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

        titleDivider = new View(activity);
        titleDivider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The divider is one pixel high at any density.
        panelView.addView(titleDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        tipView = new TextView(activity);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextColor(Color.parseColor("#999999"));
        tipView.setTextSize(12);
        panelView.addView(tipView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        optionsLayout = new LinearLayout(activity);
        optionsLayout.setOrientation(LinearLayout.VERTICAL);
        panelView.addView(optionsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelView = new TextView(activity);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setTextColor(Color.parseColor("#3D3D3D"));
        cancelView.setTextSize(16);
        cancelView.setText("取消");
        cancelView.setOnClickListener(this);
        panelView.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A new ColorDrawable has color 0, so the window background is transparent and only the
        // backdrop dims.
        setBackgroundDrawable(new ColorDrawable());
        // No window animation, so the caller's backgroundAnimator and panelAnimation are the only
        // motion.
        setAnimationStyle(0);

        // Fades the backdrop, and the panel inside it, from invisible to opaque in 300 ms; it is
        // built here but not started.
        backgroundAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f);
        backgroundAnimator.setDuration(300);
        // Slides the panel up from one panel height below its place to its place.
        panelAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        panelAnimation.setDuration(300);
    }

    /**
     * The backdrop and cancel close the popup; an option view reports its text and closes it.
     */
    @Override
    public void onClick(View v) {
        // Only option views carry an Integer tag; the title and tip have no listener, and the
        // backdrop and cancel fall through to the bare dismiss. The option's text is reported, not
        // its index.
        if (v != rootView && v != cancelView && v instanceof TextView && v.getTag() instanceof Integer) {
            if (onStringSelectedListener != null) {
                onStringSelectedListener.onStringSelected(((TextView) v).getText().toString());
            }
        }
        // Runs after the listener, so the listener sees the selection before the popup closes.
        dismiss();
    }

    public interface OnStringSelectedListener {
        void onStringSelected(String string);
    }
}
