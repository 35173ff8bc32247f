/*
 * Builds its own single child column in code: a page-0 column, a fixed-height divider bar, and a
 * page-1 frame with a back-to-top label in its bottom-right corner. Callers fill the pages through
 * getPage0, getPage1 or inflatePage1. A boolean records which page the last alignment chose. When
 * the finger is released, onTouchEvent compares the scroll position with the divider to decide
 * whether to snap to page 1's top or back to just above the bar. alignToPage0, alignToPage1 and
 * scrollToTop report the view height to the optional PageAlignListener; resetPosition does not.
 */
package com.valsaro.minebex.martshow.productdetail.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsaro.minebex.utils.DisplayUtils;

/**
 * 商品详情的两页滚动：第一页是商品信息，拖过第一页底部的提示条松手后对齐到第二页（图文详情），
 * 在第二页顶部往下拖过提示条则回到第一页。第二页的内容在第一次需要时由调用方填入。
 */
public class PageScrollView extends ScrollView {

    /**
     * Each call comes right after a smooth scroll to that page has started, with the view's
     * current height, so the animation may still be running.
     */
    public interface PageAlignListener {
        void onAlignedToPage0(int pageHeight);

        void onAlignedToPage1(int pageHeight);
    }

    private final LinearLayout page0;
    private final TextView divider;
    private final FrameLayout page1;
    private final TextView backToTop;
    private PageAlignListener pageAlignListener;
    /**
     * Ordinary scrolling never updates this; it decides which of the two release checks in
     * onTouchEvent applies.
     */
    private boolean onPage1 = false;

    public PageScrollView(Context context) {
        this(context, null);
    }

    public PageScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ScrollView takes only one direct child, so both pages and the bar go into this vertical
        // column.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        page0 = new LinearLayout(context);
        page0.setOrientation(LinearLayout.VERTICAL);
        content.addView(page0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        divider = new TextView(context);
        divider.setGravity(Gravity.CENTER);
        divider.setText("继续拖动，查看图文详情");
        // The bar height also sets the threshold for returning from page 1: page1's top minus this
        // height is the bar's top.
        content.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(context, 44)));

        page1 = new FrameLayout(context);
        content.addView(page1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        backToTop = new TextView(context);
        backToTop.setGravity(Gravity.CENTER);
        backToTop.setText("回到顶部");
        // Content added later by inflatePage1 goes in at index 0, so this label is drawn above it.
        page1.addView(backToTop, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));

        // WRAP_CONTENT lets the column grow taller than the viewport, which is what gives the
        // ScrollView something to scroll.
        addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPageAlignListener(PageAlignListener listener) {
        this.pageAlignListener = listener;
    }

    /**
     * The text of the bar between the two pages.
     */
    public void setDefaultTitle(String title) {
        divider.setText(title);
    }

    public ViewGroup getPage0() {
        return page0;
    }

    public ViewGroup getPage1() {
        return page1;
    }

    /**
     * Puts the layout under the back-to-top button of page 1 and returns it.
     */
    public View inflatePage1(LayoutInflater inflater, int layoutId) {
        // With attachToRoot false, inflate returns the layout's own root with params built for
        // page 1; addView then puts it under the label.
        View view = inflater.inflate(layoutId, page1, false);
        page1.addView(view, 0);
        return view;
    }

    public View getPage1BackToTopView() {
        return backToTop;
    }

    /**
     * True when some part of the child lies inside the visible area.
     */
    public boolean isChildVisible(View child) {
        Rect scrollBounds = new Rect();
        getHitRect(scrollBounds);
        // getLocalVisibleRect returns false when no part of the child is on screen, and it writes
        // the child's visible part into the rect.
        return child.getLocalVisibleRect(scrollBounds);
    }

    public void resetPosition() {
        // Jumps without animation and, unlike scrollToTop, tells the listener nothing.
        onPage1 = false;
        scrollTo(0, 0);
    }

    public void scrollToTop() {
        onPage1 = false;
        smoothScrollTo(0, 0);
        if (pageAlignListener != null) {
            pageAlignListener.onAlignedToPage0(getHeight());
        }
    }

    public void scrollToDetail() {
        alignToPage1();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Page 1 always fills at least one screen, so it can be scrolled to its top.
        page1.setMinimumHeight(h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The bar's bottom is also page 1's top, so this is where page 0 ends, bar included.
            int page0End = divider.getBottom();
            // Example: the bar ends at 2000 and the view is 1800 high. Releasing at scrollY 250
            // shows content down to 2050, so it snaps to page 1. At scrollY 150 only 1950 is
            // visible, and the normal fling stays on page 0.
            if (!onPage1 && getScrollY() + getHeight() > page0End) {
                // super still handles the release, so ScrollView leaves its dragging state before
                // the snap starts; returning true consumes the event.
                super.onTouchEvent(ev);
                alignToPage1();
                return true;
            }
            // Example: the bar runs from 1868 to 2000. Releasing at scrollY 1850 shows the whole
            // bar and returns to page 0, while releasing at 1900 stays on page 1.
            if (onPage1 && getScrollY() < page1.getTop() - divider.getHeight()) {
                super.onTouchEvent(ev);
                alignToPage0();
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void alignToPage1() {
        onPage1 = true;
        // Aligning here puts the bar just above the viewport.
        smoothScrollTo(0, page1.getTop());
        if (pageAlignListener != null) {
            pageAlignListener.onAlignedToPage1(getHeight());
        }
    }

    private void alignToPage0() {
        onPage1 = false;
        // Puts the viewport's bottom at the bar's top, so page 0's end shows without the bar. With
        // bar top 1868 and height 1800 the target is 68; max holds it at 0 when page 0 is shorter
        // than the view.
        smoothScrollTo(0, Math.max(0, divider.getTop() - getHeight()));
        if (pageAlignListener != null) {
            pageAlignListener.onAlignedToPage0(getHeight());
        }
    }
}
