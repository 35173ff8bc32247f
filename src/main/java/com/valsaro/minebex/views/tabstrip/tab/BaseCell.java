package com.valsaro.minebex.views.tabstrip.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * A segmented-control cell that slides behind the selected tab. The first of {@code count} cells
 * uses the left drawable, the last one the right drawable and the others the middle one.
 */
public class BaseCell implements ScrollBar {
    private final int count;
    private final Drawable leftDrawable;
    private final Drawable middleDrawable;
    private final Drawable rightDrawable;
    private final Rect current = new Rect();
    private final Rect next = new Rect();

    public BaseCell(Context context, int count, int leftRes, int middleRes, int rightRes) {
        this.count = count;
        this.leftDrawable = ContextCompat.getDrawable(context, leftRes);
        this.middleDrawable = ContextCompat.getDrawable(context, middleRes);
        this.rightDrawable = ContextCompat.getDrawable(context, rightRes);
    }

    /** Maps a pager position to the tab the cell stands behind. */
    public int toTabIndex(int position) {
        return position;
    }

    /** Maps a tab back to its pager position. */
    public int toPageIndex(int position) {
        return position;
    }

    /** Adjusts the left edge of the cell. */
    public int adjustStart(int value) {
        return value;
    }

    /** Adjusts the right edge of the cell. */
    public int adjustEnd(int value) {
        return value;
    }

    @Override
    public void draw(Canvas canvas, TabStripView strip, int position, float positionOffset) {
        int tabs = strip.getTabCount();
        int tab = toTabIndex(position);
        if (tab < 0 || tab >= tabs) {
            return;
        }
        int nextTab = toTabIndex(toPageIndex(tab) + 1);
        strip.getTabBounds(tab, current);
        if (nextTab >= 0 && nextTab < tabs) {
            strip.getTabBounds(nextTab, next);
        } else {
            nextTab = tab;
            next.set(current);
        }
        int left = adjustStart(Math.round(current.left + (next.left - current.left) * positionOffset));
        int right = adjustEnd(Math.round(current.right + (next.right - current.right) * positionOffset));
        int cell = positionOffset < 0.5f ? tab : nextTab;
        Drawable drawable = cell == 0 ? leftDrawable : cell >= count - 1 ? rightDrawable : middleDrawable;
        if (drawable == null) {
            return;
        }
        drawable.setBounds(left, current.top, right, current.bottom);
        drawable.draw(canvas);
    }
}
