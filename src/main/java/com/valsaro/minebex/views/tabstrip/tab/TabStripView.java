/*
 * Builds one child view per factory item inside a horizontal LinearLayout and tracks the selected
 * tab, the previous selection and the pager's scroll position and offset. A click goes either to
 * the OnItemSelectListener or straight to setCurrentItem. A pager calls onPageScrolled while
 * moving and onPageScrollStateChanged when it settles, and every path ends in
 * onScrollPositionChanged, which redraws. While the pager is not idle, setCurrentItem only marks
 * tabs selected and leaves the indicator to onPageScrolled. ScrollBar implementations draw from
 * getTabBounds.
 */
package com.valsaro.minebex.views.tabstrip.tab;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A horizontally scrolling row of tabs built by a {@link TabViewFactory}. The selected tab is
 * marked with {@link View#setSelected(boolean)}, so selector backgrounds follow it. A pager drives
 * it through {@link #onPageScrolled}, {@link #setCurrentItem} and {@link #onPageScrollStateChanged}.
 */
public class TabStripView extends HorizontalScrollView {

    public interface TabViewFactory {
        int getCount();

        View getView(int position, View convertView, ViewGroup parent);
    }

    public interface OnItemSelectListener {
        void onItemSelect(View view, int position, int lastPosition);
    }

    public interface OnTransitionListener {
        /**
         * @param selectPercent 1 for the selected tab, 0 for the others, in between while the
         *                      pager slides from one tab to the next
         */
        void onTransition(View view, float selectPercent);
    }

    private final LinearLayout tabContainer;
    private TabViewFactory adapter;
    private OnItemSelectListener onItemSelectListener;
    private boolean itemClickable = true;
    /**
     * -1 means nothing is selected yet, and setAdapter then starts at tab 0.
     */
    private int selectedPosition = -1;
    private int preSelectPosition = -1;
    private int scrollPosition;
    private float scrollOffset;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public TabStripView(Context context) {
        this(context, null);
    }

    public TabStripView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabStripView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the container to at least this view's width, so the weighted
        // tabs can share any spare width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups skip their own drawing by default, and clearing the flag lets subclasses draw
        // an indicator.
        setWillNotDraw(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(TabViewFactory adapter) {
        this.adapter = adapter;
        // Old tabs are removed even when the new adapter is null, which leaves an empty strip.
        tabContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            // convertView is always null, so no tab view is reused, and each click listener
            // captures its own position.
            View tab = adapter.getView(i, null, tabContainer);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!itemClickable) {
                        return;
                    }
                    // With a listener, the pager it moves selects the tab back through
                    // setCurrentItem, so the indicator slides with the pages.
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelect(view, position, selectedPosition);
                    } else {
                        setCurrentItem(position, true);
                    }
                }
            });
            // WRAP_CONTENT with weight 1 splits any spare width equally, on top of each tab's own
            // width.
            tabContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // Keeps the earlier selection across adapter changes, clamped to the new count: a
        // selection of 5 with 3 new tabs gives 2, and no selection gives 0. Resetting to -1 makes
        // setCurrentItem treat the result as a change, so preSelectPosition becomes -1.
        int selected = selectedPosition < 0 ? 0 : Math.min(selectedPosition, Math.max(count - 1, 0));
        selectedPosition = -1;
        if (count > 0) {
            setCurrentItem(selected, false);
        }
    }

    public TabViewFactory getAdapter() {
        return adapter;
    }

    public void setItemClickable(boolean clickable) {
        this.itemClickable = clickable;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    /**
     * Selects a tab without notifying the {@link OnItemSelectListener}.
     */
    public void setCurrentItem(int position, boolean smoothScroll) {
        int count = getTabCount();
        if (count == 0) {
            return;
        }
        // Out-of-range requests are clamped, not rejected: -3 selects tab 0, and 9 with 4 tabs
        // selects tab 3.
        position = Math.max(0, Math.min(position, count - 1));
        // Reselecting the same tab keeps preSelectPosition, so it still names the tab before the
        // last real change.
        if (position != selectedPosition) {
            preSelectPosition = selectedPosition;
            selectedPosition = position;
        }
        for (int i = 0; i < count; i++) {
            tabContainer.getChildAt(i).setSelected(i == position);
        }
        // During a drag or settle, moving the indicator here would fight the offsets from
        // onPageScrolled. The idle callback moves it to the selection afterwards.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollPosition = position;
            scrollOffset = 0f;
            onScrollPositionChanged(position, 0f, smoothScroll);
        }
    }

    public int getCurrentItem() {
        return selectedPosition;
    }

    public int getPreSelectItem() {
        return preSelectPosition;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Pages past the tab count are ignored, so the indicator keeps the last valid position it
        // was given.
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        scrollPosition = position;
        scrollOffset = positionOffset;
        onScrollPositionChanged(position, positionOffset, false);
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        // When the pager settles, the indicator snaps to the selected tab with offset 0. The last
        // drag offset therefore does not stay on screen.
        if (state == ViewPager.SCROLL_STATE_IDLE && selectedPosition >= 0) {
            scrollPosition = selectedPosition;
            scrollOffset = 0f;
            onScrollPositionChanged(selectedPosition, 0f, true);
        }
    }

    /**
     * Called whenever the visible position between two tabs changes. The base strip redraws;
     * subclasses move their indicator and styles.
     */
    protected void onScrollPositionChanged(int position, float positionOffset, boolean smoothScroll) {
        invalidate();
    }

    public int getTabCount() {
        return tabContainer.getChildCount();
    }

    public View getTabView(int position) {
        return tabContainer.getChildAt(position);
    }

    /**
     * The bounds of a tab in this view's content coordinates (the ones dispatchDraw draws in).
     */
    public Rect getTabBounds(int position, Rect out) {
        View tab = tabContainer.getChildAt(position);
        // Child coordinates are relative to the container, so the container's offset is added.
        // position must be below getTabCount, because getChildAt returns null for other indexes
        // and this line would then throw.
        out.set(tabContainer.getLeft() + tab.getLeft(), tabContainer.getTop() + tab.getTop(),
                tabContainer.getLeft() + tab.getRight(), tabContainer.getTop() + tab.getBottom());
        return out;
    }

    protected int getScrollPosition() {
        return scrollPosition;
    }

    protected float getScrollOffset() {
        return scrollOffset;
    }
}
