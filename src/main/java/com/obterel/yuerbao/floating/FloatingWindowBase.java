/*
 * Holds the shared logic for the floating window: a shown flag and one container, a FrameLayout
 * with a centered ImageView, built on first show and then reused. setShown stores the flag, then
 * shows the window in the current activity or hides it. showInActivity does nothing while the flag
 * is off; otherwise it asks the subclass's addToWindow to attach the container when the container
 * has no parent. createLayoutParams describes an 80dp square pinned to the bottom right.
 */
package com.obterel.yuerbao.floating;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.AppGlobals;

abstract class FloatingWindowBase implements FloatingWindow {
    protected ViewGroup container;
    private boolean shown;
    private int activityId;

    @Override
    public final void setShown(boolean shown) {
        // Stored before dispatching, because showInActivity returns early while the flag is false.
        this.shown = shown;
        Activity activity = AppGlobals.getCurrentActivity();
        if (shown) {
            showInActivity(activity);
        } else {
            hide();
        }
    }

    @Override
    public final void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    @Override
    public void showInActivity(final Activity activity) {
        if (!shown) {
            return;
        }
        if (container == null) {
            // Built once, with the first activity as its context, and kept across later
            // activities.
            container = new FrameLayout(activity);
            ImageView image = new ImageView(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            container.addView(image, params);
        }

        // A container that is still attached somewhere is left alone, so repeated resumes do not
        // add it twice.
        if (container.getParent() == null) {
            addToWindow(activity);
        }
    }

    /**
     * 创建布局参数
     */
    protected WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = DisplayUtils.dip2px(80);
        lp.height = DisplayUtils.dip2px(80);
        lp.type = getWindowType();
        // The window takes no focus and lets touches outside its bounds reach the windows below;
        // it may also extend beyond the screen edges.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp.x = 0;
        // With bottom gravity, y is the offset up from the bottom edge, and an x of zero keeps the
        // window flush right.
        lp.y = DisplayUtils.dip2px(173);
        return lp;
    }

    abstract int getWindowType();

    abstract void addToWindow(Activity activity);
}
