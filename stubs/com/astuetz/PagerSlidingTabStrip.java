/*
 * Stand-in for com.astuetz.PagerSlidingTabStrip, the in-house fork of the PagerSlidingTabStrip
 * library (not served by any registry). Written from how the project calls and subclasses it: a
 * horizontal strip with one tab per page of an androidx ViewPager (its page title, or an icon),
 * an indicator under the selected tab, and a click on a tab selecting its page.
 */
package com.astuetz;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Adapter side: a tab shows this icon instead of the page title. */
    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    /** Adapter side: a badge number and whether a dot badge is shown on the tabs. */
    public interface BadgeTabProvider {
        int getBadgeCount();

        boolean isBadgeDotShown();
    }

    /** Adapter side: per tab, whether it is new (dot badge) and its number badge. */
    public interface NumTabProvider {
        boolean isNewTab(int position);

        int getTabNum(int position);
    }

    /** Told which tab was selected by a click. */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    protected final PageListener pageListener = new PageListener();
    public ViewPager.OnPageChangeListener delegatePageListener;

    protected LinearLayout.LayoutParams defaultTabLayoutParams;
    protected LinearLayout.LayoutParams expandedTabLayoutParams;

    protected LinearLayout tabsContainer;
    protected ViewPager pager;

    protected int tabCount;
    protected int currentPosition = 0;
    protected int selectedPosition = 0;
    protected float currentPositionOffset = 0f;

    protected Paint rectPaint;
    protected Paint dividerPaint;

    protected int indicatorColor = 0xFF666666;
    private Drawable indicatorDrawable;
    protected int underlineColor = 0x1A000000;
    protected int dividerColor = 0x1A000000;

    protected boolean shouldExpand = false;
    protected boolean textAllCaps = false;
    protected boolean indicatorSmoothOpen = true;
    /** While on, tab text colours blend from the selected colour to the normal one as a page scrolls. */
    protected boolean colorGradualOpen = false;
    protected boolean canChangeBig = false;
    protected boolean overScroll = false;

    protected int scrollOffset = 52;
    protected int indicatorHeight = 8;
    protected int indicatorPadding = 0;
    protected int underlineHeight = 2;
    protected int dividerPadding = 12;
    protected int tabPadding = 24;
    protected int dividerWidth = 1;
    protected int tabNumInScreen = 0;

    protected int tabTextSize = 12;
    protected int tabTextSizeSelected = 0;
    protected int tabTextColor = 0xFF666666;
    protected int tabTextColorSelected = 0xFF666666;
    protected ColorStateList tabTextColorStateList;
    protected Typeface tabTypeface = null;
    protected int tabTypefaceStyle = Typeface.NORMAL;

    protected int[] textDrawables;
    protected int drawablePosition = 0;

    protected int lastScrollX = 0;
    protected int tabBackgroundResId = 0;

    protected OnTabSelectedListener selectedListener;
    /** Set while a page change comes from a tab click; the indicator then moves without sliding. */
    protected boolean isClicked;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        scrollOffset = dipToPx(scrollOffset);
        indicatorHeight = dipToPx(indicatorHeight);
        underlineHeight = dipToPx(underlineHeight);
        dividerPadding = dipToPx(dividerPadding);
        tabPadding = dipToPx(tabPadding);
        dividerWidth = dipToPx(dividerWidth);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize,
                getResources().getDisplayMetrics());

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);

        defaultTabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
    }

    private int dipToPx(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setIsClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setSelectedListener(OnTabSelectedListener listener) {
        this.selectedListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        selectedPosition = pager.getCurrentItem();
        for (int i = 0; i < tabCount; i++) {
            if (adapter instanceof IconTabProvider) {
                addIconTab(i, ((IconTabProvider) adapter).getPageIconResId(i));
            } else {
                CharSequence title = adapter.getPageTitle(i);
                addTextTab(i, title == null ? "" : title.toString());
            }
        }
        updateTabStyles();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentPosition = pager.getCurrentItem();
                scrollToChild(currentPosition, 0);
            }
        });
    }

    protected void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        addTab(position, tab);
    }

    protected void addIconTab(final int position, int resId) {
        ImageButton tab = new ImageButton(getContext());
        tab.setImageResource(resId);
        addTab(position, tab);
    }

    protected void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedListener != null) {
                    selectedListener.onTabSelected(position);
                }
                setIsClicked(true);
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        LinearLayout.LayoutParams lp = shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams;
        if (tabNumInScreen > 0 && !shouldExpand) {
            int width = getResources().getDisplayMetrics().widthPixels / tabNumInScreen;
            lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        tabsContainer.addView(tab, position, lp);
    }

    /** Applies background, text size, colour and typeface to every tab; the selected one stands out. */
    protected void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v == null) {
                continue;
            }
            if (tabBackgroundResId != 0) {
                v.setBackgroundResource(tabBackgroundResId);
            }
            TextView tab = findTextView(v);
            if (tab != null) {
                boolean selected = i == selectedPosition;
                int size = selected && tabTextSizeSelected > 0 ? tabTextSizeSelected : tabTextSize;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                tab.setTypeface(tabTypeface, tabTypefaceStyle);
                if (tabTextColorStateList != null) {
                    tab.setTextColor(tabTextColorStateList);
                    tab.setSelected(selected);
                } else {
                    tab.setTextColor(selected ? tabTextColorSelected : tabTextColor);
                }
                tab.setAllCaps(textAllCaps);
                if (textDrawables != null && i < textDrawables.length) {
                    int[] sides = new int[4];
                    sides[Math.max(0, Math.min(3, drawablePosition))] = textDrawables[i];
                    tab.setCompoundDrawablesWithIntrinsicBounds(sides[0], sides[1], sides[2], sides[3]);
                }
            }
        }
    }

    private static TextView findTextView(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void scrollToChild(int position, int offset) {
        if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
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
        final int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = (currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft);
            lineRight = (currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight);
        }
        if (indicatorDrawable != null) {
            indicatorDrawable.setBounds((int) lineLeft + indicatorPadding, 0, (int) lineRight - indicatorPadding, height);
            indicatorDrawable.draw(canvas);
        } else {
            rectPaint.setColor(indicatorColor);
            canvas.drawRect(lineLeft + indicatorPadding, height - indicatorHeight, lineRight - indicatorPadding, height, rectPaint);
        }
        rectPaint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        dividerPaint.setColor(dividerColor);
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    protected class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = indicatorSmoothOpen && !isClicked ? positionOffset : 0f;
            if (colorGradualOpen && tabTextColorStateList == null && positionOffset > 0f) {
                blendTabColor(position, tabTextColorSelected, tabTextColor, positionOffset);
                blendTabColor(position + 1, tabTextColor, tabTextColorSelected, positionOffset);
            }
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
                setIsClicked(false);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorDrawable(int resId) {
        indicatorDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(getResources().getColor(resId));
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setIndicatorPadding(int indicatorPadding) {
        this.indicatorPadding = indicatorPadding;
        invalidate();
    }

    public void setIndicatorSmoothOpen(boolean smooth) {
        this.indicatorSmoothOpen = smooth;
    }

    public void setColorGradualOpen(boolean open) {
        this.colorGradualOpen = open;
    }

    /** Sets the text colour of tab index to the mix of from and to at fraction (0 gives from). */
    private void blendTabColor(int index, int from, int to, float fraction) {
        View v = tabsContainer.getChildAt(index);
        TextView tab = v == null ? null : findTextView(v);
        if (tab == null) {
            return;
        }
        int a = blend(from >>> 24, to >>> 24, fraction);
        int r = blend((from >> 16) & 0xFF, (to >> 16) & 0xFF, fraction);
        int g = blend((from >> 8) & 0xFF, (to >> 8) & 0xFF, fraction);
        int b = blend(from & 0xFF, to & 0xFF, fraction);
        tab.setTextColor((a << 24) | (r << 16) | (g << 8) | b);
    }

    private static int blend(int from, int to, float fraction) {
        return Math.round(from + (to - from) * fraction);
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        setUnderlineColor(getResources().getColor(resId));
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        setDividerColor(getResources().getColor(resId));
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public void setTabNumInScreen(int num) {
        this.tabNumInScreen = num;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    public void setCanChangeBig(boolean canChangeBig) {
        this.canChangeBig = canChangeBig;
    }

    public void setOverScroll(boolean overScroll) {
        this.overScroll = overScroll;
        setOverScrollMode(overScroll ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    public void setAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
    }

    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public int getTextSize() {
        return tabTextSize;
    }

    public void setTabTextSizeSelected(int textSizePx) {
        this.tabTextSizeSelected = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        this.tabTextColorStateList = null;
        updateTabStyles();
    }

    public void setTextColor(ColorStateList textColor) {
        this.tabTextColorStateList = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    public int getTextColor() {
        return tabTextColor;
    }

    public void setTabTextColorSelected(int textColor) {
        this.tabTextColorSelected = textColor;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    /** Marks the tab at position as selected: selected text style there, normal style elsewhere. */
    public void setTabTextColorSelectedNormal(int position) {
        selectedPosition = position;
        updateTabStyles();
    }

    /** One drawable per tab, shown beside its text on the side given by setDrawablePosition. */
    public void setTextDrawables(int[] drawables) {
        this.textDrawables = drawables;
        updateTabStyles();
    }

    /** Side of the tab drawables: 0 left, 1 top, 2 right, 3 bottom. */
    public void setDrawablePosition(int position) {
        this.drawablePosition = position;
        updateTabStyles();
    }

    public View getLastView() {
        return tabCount == 0 ? null : tabsContainer.getChildAt(tabCount - 1);
    }

    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
    }

    public int getTabPaddingLeftRight() {
        return tabPadding;
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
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

    static class SavedState extends BaseSavedState {
        int currentPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
