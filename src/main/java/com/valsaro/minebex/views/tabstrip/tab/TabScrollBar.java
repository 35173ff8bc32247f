/*
 * Draws one drawable that slides between the current tab and the next one, moving its centre and
 * width by the pager's offset. Subclasses turn the tab size into the bar's size. Each call reads
 * tab bounds from the TabStripView into two reused Rect fields, so nothing is allocated per frame.
 */
package com.valsaro.minebex.views.tabstrip.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * A single drawable that slides from tab to tab. Subclasses size it from the tab size.
 */
public abstract class TabScrollBar implements ScrollBar {
    private final Drawable drawable;
    private final Gravity gravity;
    private final int count;
    private final Rect current = new Rect();
    private final Rect next = new Rect();

    public TabScrollBar(Context context, int drawableRes, Gravity gravity, int count) {
        this.drawable = ContextCompat.getDrawable(context, drawableRes);
        this.gravity = gravity;
        this.count = count;
    }

    public abstract int getBarWidth(int tabWidth);

    public abstract int getBarHeight(int tabHeight);

    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public void draw(Canvas canvas, TabStripView strip, int position, float positionOffset) {
        // The count given at construction caps which tabs the bar can reach, even when the strip
        // holds more tabs.
        int tabs = Math.min(count, strip.getTabCount());
        if (drawable == null || position < 0 || position >= tabs) {
            return;
        }
        strip.getTabBounds(position, current);
        // The last tab has no next tab, so next copies current and the bar stays put at any
        // offset.
        if (position + 1 < tabs) {
            strip.getTabBounds(position + 1, next);
        } else {
            next.set(current);
        }
        float centerX = current.exactCenterX() + (next.exactCenterX() - current.exactCenterX()) * positionOffset;
        float centerY = current.exactCenterY();
        // Width is blended before subclass sizing: tab widths 100 and 140 at offset 0.5 pass 120
        // to getBarWidth. Height comes from the current tab only.
        int width = getBarWidth(Math.round(current.width() + (next.width() - current.width()) * positionOffset));
        int height = getBarHeight(current.height());
        int left = Math.round(centerX - width / 2f);
        int top = Math.round(centerY - height / 2f);
        drawable.setBounds(left, top, left + width, top + height);
        drawable.draw(canvas);
    }
}
