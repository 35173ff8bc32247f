/*
 * Stand-in for com.astuetz.StyledPagerSlidingTabStrip of the in-house PagerSlidingTabStrip fork
 * (not served by any registry): a tab strip whose tabs share the width while there are no more
 * than a limit of them, and whose selected tab text the screen may restyle (spans).
 */
package com.astuetz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class StyledPagerSlidingTabStrip extends PagerSlidingTabStrip {

    /** Restyles the text of the selected tab. */
    public interface ITabSelectedSpannable {
        void onTabSelectedSpannable(TextView tab);
    }

    private int tabCountLimit;
    private boolean tabSpannable;
    private ITabSelectedSpannable tabSelectedSpannable;

    public StyledPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public StyledPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyledPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Tabs expand to share the width while there are at most this many. */
    public void setTabCountLimit(int tabCountLimit) {
        this.tabCountLimit = tabCountLimit;
    }

    public void setTabSpannable(boolean tabSpannable) {
        this.tabSpannable = tabSpannable;
    }

    public void setITabSelectedSpannable(ITabSelectedSpannable listener) {
        this.tabSelectedSpannable = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        if (tabCountLimit > 0 && pager != null && pager.getAdapter() != null) {
            shouldExpand = pager.getAdapter().getCount() <= tabCountLimit;
        }
        super.notifyDataSetChanged();
    }

    @Override
    protected void updateTabStyles() {
        super.updateTabStyles();
        if (!tabSpannable || tabSelectedSpannable == null || pager == null || pager.getAdapter() == null) {
            return;
        }
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                CharSequence title = pager.getAdapter().getPageTitle(i);
                ((TextView) v).setText(title == null ? "" : title.toString());
                if (i == selectedPosition) {
                    tabSelectedSpannable.onTabSelectedSpannable((TextView) v);
                }
            }
        }
    }
}
