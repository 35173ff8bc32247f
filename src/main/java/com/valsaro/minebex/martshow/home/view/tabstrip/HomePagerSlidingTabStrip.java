/*
 * Shows one tab per ViewPager page in a horizontal scroll view and draws an indicator line under
 * the current tab. The constructor builds a single horizontal LinearLayout for the tabs.
 * setViewPager registers pageListener and calls populateTabs. Page callbacks then update
 * currentPosition and currentPositionOffset, scroll the strip, and invalidate so onDraw moves the
 * line; a selection also restyles the tabs. updateTabStyles, scrollToTab and onDraw loop or return
 * on tabCount, which this class never sets, so populateTabs must keep it equal to the tabs added.
 */
package com.valsaro.minebex.martshow.home.view.tabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.martshow.R;

/**
 * 首页分类 tab 栏：每页一个 tab，选中 tab 下画指示线；图片 tab 选中时放大到 tabImgHeightSelected。
 * Subclasses build the tabs in populateTabs.
 */
public abstract class HomePagerSlidingTabStrip extends HorizontalScrollView {

    protected LinearLayout tabsContainer;
    protected ViewPager viewPager;
    protected int tabCount;
    /**
     * The page at the left of an ongoing swipe; onDraw places the line from it.
     */
    protected int currentPosition = 0;
    /**
     * The page last selected; only this one gets the selected style.
     */
    protected int selectedPosition = 0;
    /**
     * Fraction from 0 to 1 of the swipe toward currentPosition + 1.
     */
    protected float currentPositionOffset = 0f;
    /**
     * Set when a tab tap starts the jump and cleared when the pager is idle; while set, the line
     * does not slide across tabs in between.
     */
    protected boolean isClicked;

    protected int tabTextSize;
    protected int tabTextSizeSelected;
    protected int tabTextColor = 0xFF333333;
    protected int tabTextColorSelected = 0xFFFF4965;
    protected int indicatorColor = 0xFFFF4965;
    protected int indicatorHeight;
    protected int tabPaddingLeftRight;
    /**
     * Margin in pixels (52dp) kept left of the target tab when scrolling.
     */
    protected int scrollOffset;
    protected int tabImgHeight;
    protected int tabImgHeightSelected;
    /**
     * The last x passed to scrollTo, so a repeated value scrolls nothing.
     */
    private int lastScrollX = 0;
    private Paint rectPaint;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            // During a tap jump the offset is forced to 0, so the line steps from page to page
            // instead of gliding.
            currentPositionOffset = isClicked ? 0f : positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // The strip follows the swipe by the same share of the current tab's width: offset
                // 0.5 on a 120px tab scrolls 60px past it.
                scrollToTab(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Selection snaps both positions to the page and ends any partial offset.
            selectedPosition = position;
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // At rest the strip snaps to the current tab, and the click flag ends here.
                scrollToTab(viewPager.getCurrentItem(), 0);
                setIsClicked(false);
            }
        }
    };

    public HomePagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public HomePagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the container to full width when the tabs are narrower than the strip.
        setFillViewport(true);
        // Required for onDraw to run on this container; without it the indicator never appears.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // Sizes are stored in pixels because updateTabStyles applies them with COMPLEX_UNIT_PX.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        tabTextSizeSelected = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        indicatorHeight = dipToPx(2);
        tabPaddingLeftRight = dipToPx(12);
        scrollOffset = dipToPx(52);
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    private int dipToPx(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The pager is already stored when this throws, but no listener is added and no tabs are
        // built.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager.addOnPageChangeListener(pageListener);
        populateTabs();
    }

    /**
     * Rebuilds the tabs after the pager's pages changed.
     */
    public void notifyTabsChanged() {
        // Does nothing before setViewPager, or when the pager has lost its adapter.
        if (viewPager != null && viewPager.getAdapter() != null) {
            populateTabs();
        }
    }

    /**
     * Builds one tab per page of the pager's adapter.
     */
    public abstract void populateTabs();

    /**
     * The tab is inserted at index position, so position must not exceed the current child count,
     * or addView throws.
     */
    protected void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before setCurrentItem so the resulting scroll callbacks already
                // see it.
                setIsClicked(true);
                viewPager.setCurrentItem(position, true);
            }
        });
        tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    public void setIsClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    public void setTabImgHeight(int tabImgHeight) {
        this.tabImgHeight = tabImgHeight;
    }

    public void setTabImgHeightSelected(int tabImgHeightSelected) {
        this.tabImgHeightSelected = tabImgHeightSelected;
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTabStyles();
    }

    public void setTabTextColorSelected(int textColor) {
        this.tabTextColorSelected = textColor;
        // The indicator always takes the selected text colour.
        this.indicatorColor = textColor;
        updateTabStyles();
    }

    /**
     * Text tabs get the selected size and colour when selected. Image tabs whose image has loaded
     * (a ratio tag is set) take tabImgHeightSelected when selected, else tabImgHeight, keeping the
     * image's ratio.
     */
    protected void updateTabStyles() {
        // Bounded by tabCount rather than the child count; missing children are skipped.
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v == null) {
                continue;
            }
            boolean selected = i == selectedPosition;
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? tabTextSizeSelected : tabTextSize);
                tab.setTextColor(selected ? tabTextColorSelected : tabTextColor);
            } else if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int j = 0; j < group.getChildCount(); j++) {
                    View child = group.getChildAt(j);
                    if (child instanceof TextView) {
                        ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? tabTextSizeSelected : tabTextSize);
                        ((TextView) child).setTextColor(selected ? tabTextColorSelected : tabTextColor);
                    }
                }
                ImageView image = (ImageView) group.findViewById(R.id.home_tab_img_id);
                Object ratio = image == null ? null : image.getTag(R.id.home_tab_img_ratio);
                int height = selected ? tabImgHeightSelected : tabImgHeight;
                // The ratio tag is width over height: ratio 2.5 at height 40 gives width 100.
                // Without a Float tag or a positive height the image keeps its size.
                if (ratio instanceof Float && height > 0 && image.getLayoutParams() != null) {
                    image.getLayoutParams().height = height;
                    image.getLayoutParams().width = (int) ((Float) ratio * height);
                    image.requestLayout();
                }
            }
        }
    }

    protected void scrollToTab(int position, int offset) {
        // Ignored until tabs exist and the position has a child.
        if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // The first tab at rest sits flush left; every other target keeps scrollOffset of margin:
        // left 300 with a 156px offset scrolls to 144.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        // Skips repeated scrolls to the same x while the swipe barely moves.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The line blends linearly toward the next tab: offset 0.25 from left 0 toward left 200
        // gives lineLeft 50.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        int height = getHeight();
        // Inset by the horizontal padding so the line spans the tab's content, drawn
        // indicatorHeight tall at the bottom edge.
        canvas.drawRect(lineLeft + tabPaddingLeftRight, height - indicatorHeight, lineRight - tabPaddingLeftRight, height, rectPaint);
    }
}
