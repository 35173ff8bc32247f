/*
 * Adds the floating container as its own window through the activity's WindowManager. Each
 * showInActivity first removes the container from wherever it is, then lets the base class add it
 * for the new activity. hide removes it at once.
 */
package com.obterel.yuerbao.floating;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

final class OverlayFloatingWindow extends FloatingWindowBase {
    @Override
    public final void showInActivity(final Activity activity) {
        // Detached first, so the base class, which only adds a parentless container, attaches it
        // to the new activity.
        if (container != null && container.getParent() != null) {
            removeView();
        }
        super.showInActivity(activity);
    }

    @Override
    public final void hide() {
        removeView();
    }

    @Override
    final void addToWindow(final Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        // The add is posted to the decor view and skipped if, by the time it runs, the activity is
        // finishing or its window has no token yet.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (decorView.getWindowToken() == null) {
                    return;
                }
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                // Checked again inside the post, since several posts can be queued before any of
                // them runs.
                if (container.getParent() == null) {
                    wm.addView(container, createLayoutParams());
                }
            }
        });
    }


    @Override
    protected final WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams lp = super.createLayoutParams();
        // Replaces the base type with the same value that getWindowType returns.
        lp.type = 1000;
        return lp;
    }

    private void removeView() {
        if (container != null && container.getParent() != null) {
            WindowManager wm = (WindowManager) container.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            // Removal is synchronous, so the parent is already gone when a following add checks
            // for it.
            wm.removeViewImmediate(container);
        }
    }

    @Override
    final int getWindowType() {
        return 1000;
    }
}
