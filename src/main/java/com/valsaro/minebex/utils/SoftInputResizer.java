package com.valsaro.minebex.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * With a translucent / layout-fullscreen status bar the window no longer resizes for the soft
 * keyboard (adjustResize has no effect). This watches the visible window frame and gives the
 * content view the height that the keyboard leaves free, so the input stays visible.
 */
public class SoftInputResizer {

    private final View contentChild;
    private final ViewGroup.LayoutParams layoutParams;
    private int lastUsableHeight;

    public SoftInputResizer(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentChild = content.getChildAt(0);
        if (contentChild == null) {
            layoutParams = null;
            return;
        }
        layoutParams = contentChild.getLayoutParams();
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeIfNeeded();
            }
        });
    }

    private void resizeIfNeeded() {
        Rect r = new Rect();
        contentChild.getWindowVisibleDisplayFrame(r);
        // The status bar is drawn over the content, so the usable height runs from the top of the
        // screen to the bottom of the visible frame.
        int usableHeight = r.bottom;
        if (usableHeight != lastUsableHeight) {
            int fullHeight = contentChild.getRootView().getHeight();
            int hiddenHeight = fullHeight - usableHeight;
            if (hiddenHeight > fullHeight / 4) {
                // keyboard shown
                layoutParams.height = usableHeight;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            contentChild.requestLayout();
            lastUsableHeight = usableHeight;
        }
    }
}
