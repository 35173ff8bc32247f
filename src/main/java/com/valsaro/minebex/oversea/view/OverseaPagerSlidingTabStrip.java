/*
 * Shows a horizontally scrolling row of text tabs kept in step with a ViewPager. setViewPager
 * installs the internal PageChangeListener and builds one TextView per page title. Page scrolling
 * stores currentPosition and positionOffset, scrolls the strip through scrollToChild and triggers
 * a redraw. Page selection updates selectedIndex and recolors the tabs in updateTabStyles. onDraw
 * paints the underline, the sliding indicator with its bitmap and the dividers from this shared
 * state. Set styles before setViewPager, because several setters only store a value that the next
 * rebuild or restyle applies.
 */
package com.valsaro.minebex.oversea.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.Locale;

public final class OverseaPagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * This outside listener receives each page callback after the strip has updated itself.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    private Locale locale;
    private int currentPosition;
    private LinearLayout tabContainer;
    private Bitmap indicatorBitmap;
    private Paint rectPaint;
    private Paint dividerPaint;
    private int bottomPadding;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int textSize;
    private int textColor;
    private int selectedTextColor;
    private int tabBackground;
    /**
     * selectedIndex drives the text colors and changes on rebuild and on page selection;
     * currentPosition drives the indicator and also follows dragging.
     */
    private int selectedIndex;
    private boolean shouldExpand;
    private boolean textAllCaps;
    /**
     * true：未选中的Tab标题转为大写
     */
    private boolean tabSpannable;
    private TabSelectedListener tabSelectedListener;
    private int tabCountLimit;
    private int lastScrollX;
    private int tabCount;
    private int tabPadding;
    private int dividerColor;
    private int indicatorColor;
    private int underlineColor;
    /**
     * This holds the fraction, from 0 to 1, of the way from currentPosition to the next page, as
     * reported by onPageScrolled.
     */
    private float positionOffset;
    ViewPager viewPager;
    private LinearLayout.LayoutParams tabParams;
    private LinearLayout.LayoutParams expandedTabParams;
    private PageChangeListener pageListener;
    /**
     * 一屏展示多少个tab
     */
    private int tabNumInScreen;
    private int scrollOffset;
    private int indicatorBitmapWidth;
    private int indicatorPadding;

    protected OverseaPagerSlidingTabStrip() {
        super(null);
    }

    static class SavedState extends BaseSavedState {

        /**
         * currentPosition is the only value saved; the tabs themselves are rebuilt from the pager.
         */
        int currentPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Fields must be read in the order writeToParcel wrote them: superclass state first,
            // then this int.
            this.currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.currentPosition);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public interface TabSelectedListener {
        /**
         * Restyles the selected tab's title when the strip is spannable.
         */
        void styleTabText(TextView tvTabTitle);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must come from onSaveInstanceState, or this cast fails.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    /**
     * 设置ITabSelectedListener 相关事件
     */
    public void setITabSelectedSpannable(TabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    /**
     * 设置未选中的Tab标题是否转为大写
     */
    public void setTabSpannable(boolean tabSpannable) {
        this.tabSpannable = tabSpannable;
    }

    /**
     * Tab数量不超过该值时，各Tab均分宽度
     */
    public void setTabCountLimit(int tabCountLimit) {
        // rebuildTabs recomputes shouldExpand as tabCount <= tabCountLimit, so this overrides
        // setShouldExpand on every rebuild. For example, a limit of 4 with 3 pages expands the
        // tabs.
        this.tabCountLimit = tabCountLimit;
    }

    /**
     * tab之间分隔线颜色
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /**
     * tav之间分隔线距顶部和底部的距离，以此适应高度
     */
    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
        invalidate();
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    /**
     * 设置是否让各Tab完全一致
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    /**
     * 设置Tab标签字体大小
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        // Existing tabs are restyled at once. Before setViewPager, tabCount is 0 so the loop does
        // nothing, but the size is kept for the later rebuild.
        updateTabStyles();
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * 正常字体颜色
     */
    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
        updateTabStyles();
    }

    /**
     * 选中字体颜色
     */
    public void setTabTextColorSelected(int textColor)
    {
        // Unlike setTextColor, this only stores the color; it shows at the next updateTabStyles,
        // on rebuild or page selection.
        this.selectedTextColor = textColor;
    }


    public int getTextColor() {
        return textColor;
    }

    /**
     * 设置Tab的背景资源
     */
    public void setTabBackground(int resId) {
        // This is stored only; existing tabs pick it up at the next restyle.
        tabBackground = resId;
    }

    public int getTabBackground() {
        return tabBackground;
    }

    public void setTabNumInScreen(int num) {
        // A value of zero or less turns off both the fixed-width tabs and the computed scroll
        // offset.
        this.tabNumInScreen = num;
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;

        if (pager.getAdapter() == null) {
            // Tab count and titles come from the adapter, so the adapter must be set before the
            // pager is attached.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // This replaces whatever listener the pager had; outside code gets the callbacks through
        // pageChangeListener instead.
        pager.setOnPageChangeListener(pageListener);

        rebuildTabs();
    }

    /**
     * 计算宽度和绘制
     */
    private void rebuildTabs() {
        tabContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();
        selectedIndex = viewPager.getCurrentItem();
        shouldExpand = tabCount <= tabCountLimit;
        View tab;
        String title;
        for (int i = 0; i < tabCount; i++) {
            // Every page title must be non-null, because toString is called on it.
            title = viewPager.getAdapter().getPageTitle(i).toString();
            tab = new TextView(getContext());
            ((TextView)tab).setText(title);
            ((TextView)tab).setGravity(Gravity.CENTER);
            tab.setFocusable(true);
            tab.setOnClickListener(new TabClickListener(this, i));

            // Each tab gets the strip's current width divided by tabNumInScreen, for example 1080
            // px / 4 = 270 px. The width is read at rebuild time.
            if (tabNumInScreen > 0 && !shouldExpand) {
                tab.setLayoutParams(new LinearLayout.LayoutParams(getWidth() / tabNumInScreen, LayoutParams.MATCH_PARENT));
                tab.setPadding(0, 0, 0, bottomPadding);
                tabContainer.addView(tab);
            } else {
                tab.setPadding(tabPadding, 0, tabPadding, bottomPadding);
                tabContainer.addView(tab, i, shouldExpand ? expandedTabParams : tabParams);
            }
        }

        updateTabStyles();

        // This runs once, after the next layout pass when tab positions are known, and brings the
        // current tab into view. It removes itself first so it does not repeat.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {

                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentPosition = viewPager.getCurrentItem();
                scrollToChild(currentPosition, 0.0F);
            }
        });

    }

    /**
     * 更新视图状态
     * 1. 主要根据选择项，更新字体，是否大写
     * 2. 更新背景
     */
    private void updateTabStyles() {

        View v;
        for (int i = 0; i < tabCount; i++) {
            v = tabContainer.getChildAt(i);
            v.setBackgroundResource(tabBackground);

            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                if(selectedIndex == i){
                    tab.setTextColor(selectedTextColor);
                }else {
                    tab.setTextColor(textColor);
                }
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                if (tabSpannable) {
                    if (selectedIndex != i) {
                        // The tab's text itself is replaced, so a title stays upper-case after its
                        // tab becomes selected unless styleTabText rewrites it.
                        tab.setText(tab.getText().toString().toUpperCase(locale));
                    } else if (tabSelectedListener != null) {
                        tabSelectedListener.styleTabText(tab);
                    }
                } else {
                    // textAllCaps applies only when tabSpannable is false.
                    if (textAllCaps) {
                        tab.setAllCaps(true);
                    }
                }
            }
        }
    }

    /**
     * scrollToChild 滚动到选中的位置，底部指示
     */
    private void scrollToChild(int position, float positionOffset)
    {
        if (tabCount == 0) {
            return;
        }

        View child = tabContainer.getChildAt(position);
        // The target is the tab's left edge plus the dragged share of its width: left 540, width
        // 270 and offset 0.5 give 675.
        int offset = (int) (positionOffset * child.getWidth());
        int newScrollX = child.getLeft() + offset;
        if (tabNumInScreen > 0) {
            // The active tab is kept tabNumInScreen - 2 tab widths from the left edge. With 1080
            // px and 4 tabs that is 270 * 2 = 540, which puts it in the third slot.
            scrollOffset = getWidth() / tabNumInScreen * (tabNumInScreen - 2);
        }

        // The first tab at rest is not shifted, so the strip stays at its start.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }

        // Tracking lastScrollX skips repeated scrollTo calls while the target does not change.
        if (newScrollX != lastScrollX)
        {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }


    /**
     * 绘制底部
     * 未选中情况下，有分割线
     * 选中，显示选中状态，指示当前选中
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        // Everything is drawn above the bottom padding.
        final int height = getHeight() - bottomPadding;

        rectPaint.setColor(this.indicatorColor);
        // 当前页标签
        View currentTab = tabContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();

        // onTabScrolled移动指示
        if ((positionOffset > 0f) && (currentPosition < tabCount - 1)) {
            // While dragging, the indicator edges blend toward the next tab: left 100, next left
            // 300 and offset 0.25 give 150. The last tab has no next tab and is never blended.
            View nextTab = tabContainer.getChildAt(currentPosition + 1);
            final float nextLeft = nextTab.getLeft();
            final float nextRight = nextTab.getRight();

            left = (positionOffset * nextLeft + (1f - positionOffset) * left);
            right = (positionOffset * nextRight + (1f - positionOffset) * right);
        }

        // 绘制底部线和选中指示
        rectPaint.setColor(this.underlineColor);
        // The underline spans the whole tab container, including tabs scrolled off screen.
        canvas.drawRect(0, height - underlineHeight, tabContainer.getWidth(), height, rectPaint);
        rectPaint.setColor(this.indicatorColor);
        canvas.drawRect(left + indicatorPadding, height - indicatorHeight, right - indicatorPadding, height, rectPaint);
        // The bitmap is centered on the indicator, with its top 4 px above the drawing bottom.
        canvas.drawBitmap(indicatorBitmap, ((left + right - indicatorBitmapWidth) / 2), height - 4, rectPaint);

        // 分割线颜色
        dividerPaint.setColor(dividerColor);
        // Each tab except the last gets a divider at its right edge, inset by dividerPadding at
        // top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            OverseaPagerSlidingTabStrip.this.positionOffset = positionOffset;

            scrollToChild(position, positionOffset);

            // invalidate redraws the indicator at the new offset.
            invalidate();

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Text colors change only on a settled selection; dragging alone moves just the
            // indicator.
            selectedIndex = position;
            updateTabStyles();

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }
}
