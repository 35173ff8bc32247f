/*
 * Stand-in for com.viewpagerindicator.IconPagerAdapter of the in-house ViewPagerIndicator fork
 * (not served as classes by any registry): a pager adapter that gives the icon each
 * IconPageIndicator dot shows.
 */
package com.viewpagerindicator;

public interface IconPagerAdapter {

    /** Drawable (usually a selector) shown for every page; the selected page's icon is selected. */
    int getIconResId();

    int getCount();
}
