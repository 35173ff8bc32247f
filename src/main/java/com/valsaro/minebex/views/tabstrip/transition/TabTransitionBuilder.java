/*
 * Sets a tab's text colour to a per-channel blend of two ARGB colours. The target is the first
 * TextView found by a depth-first search of the tab view. Until setColor runs, both colours are
 * equal, so every percent gives that one colour.
 */
package com.valsaro.minebex.views.tabstrip.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.views.tabstrip.tab.TabStripView;

/**
 * Blends a tab's text colour between the unselected and the selected colour as the tab becomes
 * selected.
 */
public class TabTransitionBuilder implements TabStripView.OnTransitionListener {
    private int selectColor = 0xFF000000;
    private int unSelectColor = 0xFF000000;

    public TabTransitionBuilder setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    @Override
    public void onTransition(View view, float selectPercent) {
        TextView textView = findTextView(view);
        if (textView != null) {
            textView.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        }
    }

    /**
     * Searches children in order, depth-first. A tab with no TextView anywhere is left untouched.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView textView = findTextView(group.getChildAt(i));
                if (textView != null) {
                    return textView;
                }
            }
        }
        return null;
    }

    private static int blend(int from, int to, float fraction) {
        // Alpha uses an unsigned shift so a high alpha byte stays 0 to 255 instead of going
        // negative. Each channel is rounded separately: 0 to 255 at 0.5 gives round(127.5) = 128.
        int a = blendChannel(from >>> 24, to >>> 24, fraction);
        int r = blendChannel((from >> 16) & 0xFF, (to >> 16) & 0xFF, fraction);
        int g = blendChannel((from >> 8) & 0xFF, (to >> 8) & 0xFF, fraction);
        int b = blendChannel(from & 0xFF, to & 0xFF, fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blendChannel(int from, int to, float fraction) {
        return Math.round(from + (to - from) * fraction);
    }
}
