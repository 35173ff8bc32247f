/*
 * An image view that tells a tap from a drag by how far the finger moves after going down. A short
 * movement ends in performClick, and a longer one drags the view by shifting its margins. On
 * release the view is clamped inside its parent and kept at least 30dp from the top. After each
 * handled event its background is redrawn from FloatButtonManager.state.
 */
package com.valsaro.minebex.remotetest.floatbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.remotetest.R;
import com.valsaro.minebex.remotetest.support.FloatButtonManager;

public class WsFloatView extends ImageView {
    private float lastX;
    private float lastY;
    /**
     * Null means undecided since the last ACTION_DOWN. It becomes true once movement passes the
     * threshold and is never set back to false, so null at release means a tap.
     */
    private Boolean dragging;
    private int touchSlop;

    public WsFloatView(Context context) {
        super(context);
        initTouchSlop();
    }

    public WsFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    private void initTouchSlop() {
        // The platform's scaled touch slop is read once per view and then doubled; for example, 8
        // becomes 16.
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        // 触发【正在拖动】的阈值
        touchSlop <<= 1;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = null;
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowX = event.getRawX();
                float nowY = event.getRawY();
                if (dragging == null) {
                    // Compares the squared distance from the down point with the doubled slop:
                    // with a threshold of 16, a move of 3 px right and 3 px down gives 18, which
                    // starts a drag.
                    double dist = Math.pow(nowX - lastX, 2) + Math.pow(nowY - lastY, 2);
                    if (dist > touchSlop) {
                        dragging = true;
                        // Rebasing at the point where the drag starts means the movement below the
                        // threshold does not jump the view.
                        lastX = nowX;
                        lastY = nowY;
                        return true;
                    }
                } else if (dragging) {
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    // Dragging works only when the parent supplies margin-based layout params;
                    // otherwise the event goes to ImageView's default handling.
                    if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                        updateBackground(FloatButtonManager.state);
                        return super.onTouchEvent(event);
                    }
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    // The float delta is truncated into the int margin: a margin of 100 plus 3.7
                    // becomes 103, and since lastX still moves to nowX, the fraction is not
                    // carried over.
                    marginParams.leftMargin += nowX - lastX;
                    marginParams.topMargin += nowY - lastY;
                    requestLayout();
                    lastX = nowX;
                    lastY = nowY;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragging == null) { // 没有进入拖动状态
                    performClick();
                }
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                    // Clamping runs on every release, even after a tap. The left and top minimums
                    // are applied first and the parent's right and bottom edges after, so the edge
                    // checks win when both apply.
                    if (params.leftMargin < 0) {
                        params.leftMargin = 0;
                    }
                    if (params.topMargin < dpToPx(30)) {
                        params.topMargin = dpToPx(30);
                    }

                    if (params.leftMargin + getWidth() > ((View) getParent()).getWidth()) {
                        params.leftMargin = ((View) getParent()).getWidth() - getWidth();
                    }

                    if (params.topMargin + getHeight() > ((View) getParent()).getHeight()) {
                        params.topMargin = ((View) getParent()).getHeight() - getHeight();
                    }
                    requestLayout();
                }
                break;
            // Other actions are consumed without redrawing the background.
            default:
                return true;
        }
        // Each handled down, move or release reapplies the background for the shared connection
        // state.
        updateBackground(FloatButtonManager.state);
        return true;
    }

    /**
     * Adds 0.5 before truncating to round: 30dp at density 2.75 is 82.5, which gives 83.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * Any code other than connected or connecting, including unknown ones, falls back to the
     * disconnected background.
     */
    private void updateBackground(int state) {
        if (state == FloatButtonView.STATE_CONNECTED) {
            setBackgroundResource(R.drawable.remotetest_connected_bg);
        } else if (state == FloatButtonView.STATE_CONNECTING) {
            setBackgroundResource(R.drawable.remotetest_connecting_bg);
        } else {
            setBackgroundResource(R.drawable.remotetest_disconnected_bg);
        }
    }
}
