/*
 * Shows one tab per page of a ViewPager's adapter in a horizontally scrolling strip, and keeps the
 * selected tab and the pager's page in step in both directions. setViewPager makes this view the
 * pager's page-change listener and calls populateTabs, which inflates a TabViewChild for each page
 * and then selects the stored index. A tap goes from tabClickListener to the pager, and the
 * pager's onPageSelected callback comes back here to update the selection and notify the
 * OnTabPageChangeListener. setCurrentItem is the shared selection path: it records previousIndex
 * and selectedIndex, moves the pager, marks the matching tab selected and posts a scroll that
 * centres it. A ViewPager with an adapter must be attached before populateTabs can run.
 */
package com.valsaro.minebex.member.card.views.tabindicator;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;

public class TabPageIndicator extends HorizontalScrollView implements OnPageChangeListener {
    /**
     * 某个tab是否可以被点击
     */
    private boolean clickable = true;
    /**
     * Title text used when no title is provided by the adapter.
     */
    private static final CharSequence EMPTY_TITLE = "";

    private OnTabReselectedListener reselectedListener;
    private int maxTabWidth;
    private int selectedIndex;
    /**
     * Holds the tab views in page order, so child i is the tab for page i; created once in the
     * constructor and emptied on each populateTabs.
     */
    private final TabStrip tabStrip;
    /**
     * Set by setViewPager and null until then; setCurrentItem does nothing while it is null.
     */
    private ViewPager viewPager;// 注意，我们并没有用 ViewPager.OnPageChangeListener 类型成员变量接收外面设置的监听器

    private OnTabPageChangeListener pageChangeListener;
    /**
     * Index of the tab just tapped, or -1. It lets onPageSelected tell the listener whether the
     * change came from a tap, and it is reset to -1 after every onPageSelected.
     */
    private int clickedIndex = -1;

    /**
     * Attached to every tab only when clickable is true, and reads back the page index stored on
     * the tapped TabViewChild.
     */
    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.debug("xlog event:" + v);
            TabViewChild tabView = (TabViewChild) v;
            // Read before the pager moves so that a tap on the tab already showing can be
            // detected, e.g. tapping tab 2 while page 2 is current.
            int oldIndex = viewPager.getCurrentItem();
            int newIndex = tabView.getIndex();
            // Stored before the pager is moved, so the onPageSelected callback that the pager
            // triggers can match it and report a tap.
            clickedIndex = newIndex;
            viewPager.setCurrentItem(newIndex);// 在这里回调接口，在onPageSelected方法里后续回调pageChangeListener

            if (oldIndex == newIndex && reselectedListener != null) {
                reselectedListener.onTabReselected(newIndex);
            }

        }
    };

    /**
     * Selection that was current before the latest setCurrentItem, passed to onTabSelected as the
     * tab being left; it stays -1 only until setCurrentItem first runs.
     */
    private int previousIndex = -1;
    /**
     * Pending centring scroll. At most one is kept, and it clears itself after running so that
     * attach and detach know whether a scroll is still owed.
     */
    private Runnable scrollRunnable;
    /**
     * -1 means no override, so getSolidColor falls back to the superclass value.
     */
    private int indicatorColor = -1;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabPageIndicator);
            if (a != null) {
                for (int i = 0; i < a.getIndexCount(); ++i) {
                    int index = a.getIndex(i);
                    switch (index) {
                        // Only cursorClickable is read. When it is false, addTab gives tabs no
                        // click listener, so the selection changes only through the pager or
                        // setCurrentItem.
                        case R.styleable.TabPageIndicator_cursorClickable:
                            clickable = a.getBoolean(index, true);
                            break;
                    }
                }
                // The TypedArray is returned to the pool once it has been read.
                a.recycle();
            }
        }
        // Created after the attributes are read so it can receive the same attrs. Its wrap_content
        // width lets it grow past the viewport, which is what makes the view scroll.
        tabStrip = new TabStrip(context, 0, attrs);
        addView(tabStrip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public int getSolidColor() {
        return indicatorColor != -1 ? indicatorColor : super.getSolidColor();
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        reselectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        // An exact width turns on fillViewport, so a strip narrower than the view is stretched
        // across it and the weighted tabs share the space.
        setFillViewport(lockedExpanded);

        final int childCount = tabStrip.getChildCount();
        // With a width limit and two or more tabs, the cap is 40% of the width for three or more
        // tabs and half for two. For example, 1080 px gives 432 px with four tabs and 540 px with
        // two. In every other case -1 means no cap.
        if (childCount > 1
                && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4F);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        // Widths from before and after measuring are compared so that a size change recentres the
        // selected tab.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(selectedIndex);
        }
    }


    /**
     * Drops any pending scroll and posts a new one. Posting defers reading the tab's position
     * until after layout, when its left edge and width are known.
     */
    private void scrollToTab(final int tabIndex) {
        final View tabView = tabStrip.getChildAt(tabIndex);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Centres the tab in the view. For example, a 200 px tab at left 900 in a 600 px
                // view scrolls to 900 - (600 - 200) / 2 = 700.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                // Cleared so that onAttachedToWindow does not repost a scroll that has already
                // run.
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts a scroll that was still pending at detach, because onDetachedFromWindow removed
        // it from the queue.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    /**
     * Inflates one tab and stores its page index for the click listener. The tab is added with
     * zero width and weight 1, so all tabs share the strip's width equally when it is stretched.
     */
    private void addTab(int index, CharSequence text, boolean showNewTips) {
        TabViewChild tabView = (TabViewChild) LayoutInflater.from(getContext()).inflate(R.layout.libui_custom_tab_indicator_item,
                this, false);
        tabView.setIndex(index);
        tabView.setFocusable(true);
        if (clickable) {
            tabView.setOnClickListener(tabClickListener);
        }
        tabView.setTitle(text, 0);
        if (showNewTips) {
            tabView.setNewTipVisibility(View.VISIBLE);
        } else {
            tabView.setNewTipVisibility(View.GONE);
        }
        // A tab with no title gives up its minimum width so it can shrink.
        if(TextUtils.isEmpty(text)){
            tabView.setMinimumWidth(0);
        }
        tabStrip.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onTabScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Hands the page position and the fractional offset of a drag to the strip. Halfway from
        // page 1 to page 2, for example, gives position 1 with offset 0.5.
        tabStrip.updateIndicator(position, positionOffset);
        if (pageChangeListener != null) {
            pageChangeListener.onTabScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Runs the shared selection path first, so previousIndex already holds the old tab when
        // the listener is called.
        setCurrentItem(position);
        // Offset 0 puts the indicator exactly on the newly selected page.
        tabStrip.updateIndicator(position, 0f);
        if (pageChangeListener != null) {
            // true tells the listener the change came from a tab tap; false means a swipe or a
            // programmatic change.
            if (position == clickedIndex) {
                pageChangeListener.onTabSelected(position, previousIndex, true);
            } else {
                pageChangeListener.onTabSelected(position, previousIndex, false);
            }
        }
        // Reset so that a later swipe is not reported as a tap.
        clickedIndex = -1;
    }

    /**
     * Ignores a pager that is already attached, unhooks the previous one, and rejects a pager with
     * no adapter before storing it. This view replaces the pager's page-change listener, and it
     * forwards scroll and selection events to OnTabPageChangeListener instead.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        view.setOnPageChangeListener(this);
        populateTabs();
    }

    /**
     * Rebuilds every tab from scratch, so call it again after the adapter's pages or titles
     * change. An adapter that also implements NewTipProvider decides, page by page, whether the
     * new-tip mark is shown.
     */
    public void populateTabs() {
        tabStrip.removeAllViews();

        final PagerAdapter adapter = viewPager.getAdapter();

        NewTipProvider newTipProvider = null;
        if (adapter instanceof NewTipProvider) {
            newTipProvider = (NewTipProvider) adapter;
        }

        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes the empty title, so addTab always receives non-null text.
            if (title == null) {
                title = EMPTY_TITLE;
            }
            addTab(i, title, newTipProvider != null && newTipProvider.hasNewTip(i));
        }
        // Pulls the stored selection back toward the new page count. For example, 7 with 5 pages
        // becomes 4, and with 0 pages the value drops to -1 and is then raised to 0.
        if (selectedIndex > count) {
            selectedIndex = count - 1;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        setCurrentItem(selectedIndex);

        // Forces a new measure so that the width cap and centring reflect the new set of tabs.
        requestLayout();
    }

    /**
     * setViewPager already selects the stored index; the second call then overrides it with
     * selectIndex.
     */
    public void attachViewPager(ViewPager viewPager, int selectIndex) {
        setViewPager(viewPager);
        setCurrentItem(selectIndex);
    }

    /**
     * Returns early in the layout editor or before a pager is attached. Otherwise it moves the
     * pager, and only the tab whose index equals item is marked selected and scrolled to the
     * centre, so an out-of-range item leaves no tab selected.
     */
    public void setCurrentItem(int item) {
        if (isInEditMode() || viewPager == null) {
            return;
        }

        // Recorded before the change, so onPageSelected can report the tab being left.
        previousIndex = selectedIndex;
        selectedIndex = item;

        viewPager.setCurrentItem(item);

        final int tabCount = tabStrip.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabStrip.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(item);
            }
        }
    }

    public void setOnPageChangeListener(OnTabPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Called from the tab click handler only when the tapped tab's index equals the pager's
     * current page, after the pager has been asked to show that page.
     */
    public interface OnTabReselectedListener {
        /**
         * Callback when the selected tab has been reselected.
         *
         * @param position Position of the current center item.
         */
        void onTabReselected(int position);
    }
}
