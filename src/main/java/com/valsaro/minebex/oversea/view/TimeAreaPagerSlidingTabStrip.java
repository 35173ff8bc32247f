/*
 * Horizontal scrolling tab strip bound to a ViewPager whose adapter also implements
 * SubtitleProvider. Each page gets an inflated tab with a main title and a subtitle, and clicking
 * a tab moves the pager there. setViewPager installs the inner PageListener on the pager, builds
 * the tabs and, after the next layout, scrolls to the current page. As the pager scrolls,
 * PageListener stores the position and offset, scrolls the strip and invalidates; onDraw then
 * slides a colored indicator between tabs and draws an underline and dividers. Optional per-page
 * colors recolor titles and the indicator on selection, and outside listeners receive forwarded
 * pager events.
 */
package com.valsaro.minebex.oversea.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.Locale;

public class TimeAreaPagerSlidingTabStrip
  extends HorizontalScrollView
{
  /**
   * Attribute ids read from the view's XML attributes; index 0 is read as textSize and index 1 as
   * textColor.
   */
  private static final int[] TEXT_ATTRS = { 16842901, 16842904 };
  /**
   * Highlight colors indexed by page position; while null, highlightTab does nothing.
   */
  private int[] selectedColors;
  ViewPager viewPager;
  private int pageCount;
  /**
   * Set as the pager's single legacy listener, so callers register through setOnPageChangeListener
   * on the strip and receive events forwarded from here.
   */
  private final PageListener internalPageListener = new PageListener();
  public ViewPager.OnPageChangeListener pageChangeListener;
  private LinearLayout tabsContainer;
  /**
   * Page the indicator starts at, together with the fraction from 0 to 1 it has moved toward the
   * next page; both are written by PageListener and read by onDraw.
   */
  private int currentPosition = 0;
  private float positionOffset = 0.0F;
  private Paint rectPaint;
  private Paint dividerPaint;
  private int indicatorColor = -10066330;
  private int underlineColor = 436207616;
  private int dividerColor = 436207616;
  private boolean shouldExpand = false;
  private boolean textAllCaps = true;
  /**
   * Size fields start in dp (text size in sp) and are converted to pixels in the constructor, then
   * XML attributes may replace them with pixel values.
   */
  private int scrollOffset = 52;
  private int indicatorHeight = 8;
  private int underlineHeight = 2;
  private int dividerPadding = 12;
  private int tabPaddingLeftRight = 24;
  private int dividerWidth = 1;
  private int textSize = 12;
  private int textColor = -10066330;
  private Typeface typeface = null;
  private int textStyle = Typeface.BOLD;
  private LinearLayout.LayoutParams defaultTabLayoutParams;
  private LinearLayout.LayoutParams expandedTabLayoutParams;
  /**
   * Last value passed to scrollTo, so repeated requests for the same target do nothing.
   */
  private int lastScrollX = 0;
  private int tabBackgroundResId = R.drawable.background_tab;
  private Locale locale;

  public TimeAreaPagerSlidingTabStrip(Context context)
  {
    this(context, null);
  }

  public TimeAreaPagerSlidingTabStrip(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public TimeAreaPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);

    // Lets the tab container fill the viewport when the tabs are narrower than the strip, and
    // turns on onDraw, which a ViewGroup skips by default.
    setFillViewport(true);
    setWillNotDraw(false);

    tabsContainer = new LinearLayout(context);
    tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
    tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    addView(tabsContainer);

    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    // applyDimension with unit 1 converts dp and with unit 2 converts sp to pixels for this
    // display.
    scrollOffset = ((int)TypedValue.applyDimension(1, scrollOffset, displayMetrics));
    indicatorHeight = ((int)TypedValue.applyDimension(1, indicatorHeight, displayMetrics));
    underlineHeight = ((int)TypedValue.applyDimension(1, underlineHeight, displayMetrics));
    dividerPadding = ((int)TypedValue.applyDimension(1, dividerPadding, displayMetrics));
    tabPaddingLeftRight = ((int)TypedValue.applyDimension(1, tabPaddingLeftRight, displayMetrics));
    dividerWidth = ((int)TypedValue.applyDimension(1, dividerWidth, displayMetrics));
    textSize = ((int)TypedValue.applyDimension(2, textSize, displayMetrics));

    // XML values override the converted defaults; each TypedArray is recycled once read.
    TypedArray textAttrs = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
    textSize = textAttrs.getDimensionPixelSize(0, textSize);
    textColor = textAttrs.getColor(1, textColor);
    textAttrs.recycle();

    TypedArray stripAttrs = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
    indicatorColor = stripAttrs.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
    underlineColor = stripAttrs.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
    dividerColor = stripAttrs.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
    indicatorHeight = stripAttrs.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
    underlineHeight = stripAttrs.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
    dividerPadding = stripAttrs.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
    tabPaddingLeftRight = stripAttrs.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPaddingLeftRight);
    tabBackgroundResId = stripAttrs.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundResId);
    shouldExpand = stripAttrs.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
    scrollOffset = stripAttrs.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
    textAllCaps = stripAttrs.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
    stripAttrs.recycle();

    rectPaint = new Paint();
    rectPaint.setAntiAlias(true);
    rectPaint.setStyle(Paint.Style.FILL);

    dividerPaint = new Paint();
    dividerPaint.setAntiAlias(true);
    dividerPaint.setStrokeWidth(dividerWidth);

    // Tabs either wrap their content (-2) at full height, or, when shouldExpand is set, share the
    // width equally through zero width and weight 1.
    defaultTabLayoutParams = new LinearLayout.LayoutParams(-2, -1);
    expandedTabLayoutParams = new LinearLayout.LayoutParams(0, -1, 1.0F);

    if (locale == null)
      locale = getResources().getConfiguration().locale;
  }

  public void setViewPager(ViewPager pager)
  {
    viewPager = pager;
    // The tabs are built from the adapter, so the adapter must be set on the pager before this
    // call.
    if (pager.getAdapter() == null)
      throw new IllegalStateException("ViewPager does not have adapter instance.");

    pager.setOnPageChangeListener(internalPageListener);
    updateTabs();
  }

  public void setSelectedColorsForTab(int[] colors)
  {
    selectedColors = colors;
    // Needs setViewPager to have run first, because it reads the pager's current item; the colors
    // array must have an entry for that position.
    highlightTab(viewPager.getCurrentItem());
  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
  {
    pageChangeListener = listener;
  }

  private void updateTabs()
  {
    // Rebuilds every tab from the adapter. The adapter is cast to SubtitleProvider, so an adapter
    // that does not implement it fails with ClassCastException.
    tabsContainer.removeAllViews();
    pageCount = viewPager.getAdapter().getCount();
    PagerAdapter pagerAdapter = viewPager.getAdapter();
    SubtitleProvider subtitleProvider = (SubtitleProvider)pagerAdapter;
    for (int i = 0; i < pageCount; i++) {
      // Custom header tab title
      View tabTitle = LayoutInflater.from(getContext()).inflate(R.layout.oversea_header_ad_time_titles, null);
      ((TextView)tabTitle.findViewById(R.id.header_ad_time_main_title)).setText(pagerAdapter.getPageTitle(i));
      ((TextView)tabTitle.findViewById(R.id.header_ad_time_sub_title)).setText(subtitleProvider.getSubtitle(i));
      tabTitle.setFocusable(true);
      
      // Copied into a final local so each click handler keeps its own page index.
      final int pos = i;
      tabTitle.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
          viewPager.setCurrentItem(pos);
        }
      });
      
      // Horizontal padding is applied only here, when the tabs are rebuilt.
      tabTitle.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
      tabsContainer.addView(tabTitle, i, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }

    updateTabStyles();
    
    // Tab positions are known only after layout, so the scroll to the current page waits for the
    // next global layout; the listener then removes itself so it runs once.
    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      @SuppressLint({"NewApi"})
      public final void onGlobalLayout() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        currentPosition = viewPager.getCurrentItem();
        scrollToChild(currentPosition, 0);
      }
    });
  }

  private void updateTabStyles()
  {
    // The background is set on every tab, but text styling applies only to tabs whose root view is
    // a TextView.
    for (int i = 0; i < pageCount; i++) {
      View tab = tabsContainer.getChildAt(i);
      tab.setBackgroundResource(tabBackgroundResId);

      if ((tab instanceof TextView)) {
        TextView tabText = (TextView)tab;
        tabText.setTextSize(0, textSize);
        tabText.setTypeface(typeface, textStyle);
        tabText.setTextColor(textColor);

        if (textAllCaps)
          tabText.setAllCaps(true);
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    // Layout editor previews and a strip with no pages draw nothing beyond the base view.
    if ((isInEditMode()) || (pageCount == 0)) {
      return;
    }

    int height = getHeight();

    rectPaint.setColor(indicatorColor);

    View currentTab = tabsContainer.getChildAt(currentPosition);
    float f1 = currentTab.getLeft();
    float f2 = currentTab.getRight();

    // While dragging toward the next page, both edges are blended by positionOffset; e.g. a
    // current tab spanning 0..200, a next tab spanning 200..360 and an offset of 0.5 give an
    // indicator span of 100..280.
    if ((positionOffset > 0.0F) && (currentPosition < pageCount - 1)) {
      View nextTab = tabsContainer.getChildAt(currentPosition + 1);

      float f3 = nextTab.getLeft();
      float f4 = nextTab.getRight();

      f1 = f3 * positionOffset + f1 * (1.0F - positionOffset);
      f2 = f4 * positionOffset + f2 * (1.0F - positionOffset);
    }

    // The indicator is inset equally on both sides so it is about 80 dp wide, measured against the
    // current tab's width; e.g. a 300 px tab with dpToPx(80) = 240 gives 30 px on each side. The
    // subtraction is halved in ints, and a tab narrower than 80 dp gives a negative inset that
    // makes the bar wider than the tab.
    int indicatorWidth = 80;
    float indicatorOffset = (currentTab.getWidth() - AppUtils3.dpToPx(indicatorWidth)) / 2;
    canvas.drawRect(f1 + indicatorOffset, height - indicatorHeight, f2 - indicatorOffset, height, rectPaint);

    // The underline spans the whole tab container and is drawn after the indicator, so it covers
    // the indicator's bottom rows where the two overlap.
    rectPaint.setColor(underlineColor);
    canvas.drawRect(0.0F, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

    dividerPaint.setColor(dividerColor);

    // One divider at the right edge of each tab except the last, inset by dividerPadding from the
    // top and bottom.
    for (int m = 0; m < pageCount - 1; m++) {
      View tab = tabsContainer.getChildAt(m);
      canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
    }
  }

  /**
   * Recolors every tab's titles. The selected tab gets a fixed main-title color, a bold main title
   * and a subtitle in selectedColors[position]; the other tabs share one fixed color and the
   * default typeface. The indicator then takes the same per-page color. Every tab must contain
   * both title ids, and selectedColors must cover position.
   */
  private void highlightTab(int position) {
    if (selectedColors == null)
      return;
    int childCount = tabsContainer.getChildCount();
    for (int j = 0; j < childCount; j++) {
      TextView mainTitle = (TextView)tabsContainer.getChildAt(j).findViewById(R.id.header_ad_time_main_title);
      TextView subTitle = (TextView)tabsContainer.getChildAt(j).findViewById(R.id.header_ad_time_sub_title);
      if (position == j) {
        mainTitle.setTextColor(-16777216);
        mainTitle.setTypeface(Typeface.defaultFromStyle(1));
        subTitle.setTextColor(selectedColors[position]);
      } else {
        mainTitle.setTextColor(-7368817);
        mainTitle.setTypeface(Typeface.DEFAULT);
        subTitle.setTextColor(-7368817);
      }
    }
    setIndicatorColor(selectedColors[position]);
  }

  public void setIndicatorColor(int color)
  {
    indicatorColor = color;
    invalidate();
  }

  /**
   * Resource-based setters resolve the color once, at call time.
   */
  public void setIndicatorColorResource(int resId)
  {
    indicatorColor = getResources().getColor(resId);
    invalidate();
  }

  public int getIndicatorColor()
  {
    return indicatorColor;
  }

  public void setIndicatorHeight(int height)
  {
    indicatorHeight = height;
    invalidate();
  }

  public int getIndicatorHeight()
  {
    return indicatorHeight;
  }

  public void setUnderlineColor(int color)
  {
    underlineColor = color;
    invalidate();
  }

  public void setUnderlineColorResource(int resId)
  {
    underlineColor = getResources().getColor(resId);
    invalidate();
  }

  public int getUnderlineColor()
  {
    return underlineColor;
  }

  public void setDividerColor(int color)
  {
    dividerColor = color;
    invalidate();
  }

  public void setDividerColorResource(int resId)
  {
    dividerColor = getResources().getColor(resId);
    invalidate();
  }

  public int getDividerColor()
  {
    return dividerColor;
  }

  public void setUnderlineHeight(int height)
  {
    underlineHeight = height;
    invalidate();
  }

  public int getUnderlineHeight()
  {
    return underlineHeight;
  }

  public void setDividerPadding(int padding)
  {
    dividerPadding = padding;
    invalidate();
  }

  public int getDividerPadding()
  {
    return dividerPadding;
  }

  public void setScrollOffset(int offset)
  {
    scrollOffset = offset;
    invalidate();
  }

  public int getScrollOffset()
  {
    return scrollOffset;
  }

  /**
   * Affects only tabs that updateTabs builds later; existing tabs keep their layout params.
   */
  public void setShouldExpand(boolean expand)
  {
    shouldExpand = expand;
    requestLayout();
  }

  public boolean getShouldExpand()
  {
    return shouldExpand;
  }

  /**
   * setAllCaps and setTabBackground only store the value, so existing tabs change on the next
   * updateTabStyles call.
   */
  public void setAllCaps(boolean allCaps)
  {
    textAllCaps = allCaps;
  }

  /**
   * Text setters restyle existing tabs at once through updateTabStyles.
   */
  public void setTextSize(int size)
  {
    textSize = size;
    updateTabStyles();
  }

  public int getTextSize() {
    return textSize;
  }

  public void setTextColor(int color) {
    textColor = color;
    updateTabStyles();
  }

  public void setTextColorResource(int resId) {
    textColor = getResources().getColor(resId);
    updateTabStyles();
  }

  public int getTextColor() {
    return textColor;
  }

  public void setTabBackground(int resId) {
    tabBackgroundResId = resId;
  }

  public int getTabBackground() {
    return tabBackgroundResId;
  }

  public void setTabPaddingLeftRight(int padding) {
    tabPaddingLeftRight = padding;
    updateTabStyles();
  }

  public int getTabPaddingLeftRight() {
    return tabPaddingLeftRight;
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    // The state must be the SavedState written by onSaveInstanceState; onDraw uses the restored
    // position after the requested layout.
    TimeAreaPagerSlidingTabStrip.SavedState savedState = (TimeAreaPagerSlidingTabStrip.SavedState)state;
    super.onRestoreInstanceState(savedState.getSuperState());
    currentPosition = savedState.scrollPosition;
    requestLayout();
  }

  @Override
  public Parcelable onSaveInstanceState() {
    // Only currentPosition is saved on top of the base state.
    Parcelable superState = super.onSaveInstanceState();
    TimeAreaPagerSlidingTabStrip.SavedState savedState = new TimeAreaPagerSlidingTabStrip.SavedState(superState);
    savedState.scrollPosition = currentPosition;
    return savedState;
  }

  // Scrolls so that the tab at position, shifted by offset pixels, lies scrollOffset from the left edge.
  private void scrollToChild(int position, int offset)
  {
    // Does nothing until tabs exist. The first tab at rest keeps scroll 0, and any other target is
    // shifted left by scrollOffset so earlier tabs stay in view; e.g. a tab left of 400, an offset
    // of 50 and a scrollOffset of 156 give scrollTo(294).
    if (pageCount != 0) {
      int l = tabsContainer.getChildAt(position).getLeft() + offset;
      if (position > 0 || offset > 0)
        l -= scrollOffset;
      if (l != lastScrollX) {
        lastScrollX = l;
        scrollTo(l, 0);
      }
    }
  }

  /**
   * Implemented by the pager's adapter to supply each tab's subtitle.
   */
  public static abstract interface SubtitleProvider
  {
    public abstract String getSubtitle(int position);
  }

  /**
   * Parcelable state holding the current tab position; writeToParcel and the Parcel constructor
   * must handle the fields in the same order after the base state.
   */
  static class SavedState extends View.BaseSavedState
  {
    int scrollPosition;
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
    {
      @Override
      public final TimeAreaPagerSlidingTabStrip.SavedState createFromParcel(Parcel in)
      {
        return new TimeAreaPagerSlidingTabStrip.SavedState(in);
      }

      @Override
      public final TimeAreaPagerSlidingTabStrip.SavedState[] newArray(int size)
      {
        return new TimeAreaPagerSlidingTabStrip.SavedState[size];
      }
    };

    public SavedState(Parcelable superState)
    {
      super(superState);
    }

    private SavedState(Parcel in)
    {
      super(in);
      scrollPosition = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
      super.writeToParcel(out, flags);
      out.writeInt(scrollPosition);
    }
  }

  /**
   * Listener set on the pager. It updates the strip's scroll state and then forwards each event to
   * pageChangeListener when one is set.
   */
  final class PageListener
  implements ViewPager.OnPageChangeListener
{
	private TimeAreaPagerSlidingTabStrip strip = TimeAreaPagerSlidingTabStrip.this;
	
	  @Override
	  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	    strip.currentPosition = position;
	    strip.positionOffset = positionOffset;
	    // The scroll target moves with the drag: a 200 px tab at offset 0.25 shifts it 50 px past
	    // the tab's left edge.
	    strip.scrollToChild(position, (int)(strip.tabsContainer.getChildAt(position).getWidth() * positionOffset));

	    // Redraws so that onDraw moves the indicator to the new offset.
	    strip.invalidate();
	    if (strip.pageChangeListener != null)
	      strip.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	  }

  @Override
  public final void onPageScrollStateChanged(int state) {
	    // Once the pager settles, snaps the strip to the current item with no partial offset.
	    if (state == ViewPager.SCROLL_STATE_IDLE) {
	      strip.scrollToChild(strip.viewPager.getCurrentItem(), 0);
	    }
	    
	    if (strip.pageChangeListener != null)
	      strip.pageChangeListener.onPageScrollStateChanged(state);
	  }

  @Override
  public final void onPageSelected(int position) {
    // Forwarding happens before highlighting, so an outside listener still sees the old tab colors
    // during its callback.
    if (strip.pageChangeListener != null)
      strip.pageChangeListener.onPageSelected(position);
    if (strip.selectedColors != null)
      strip.highlightTab(position);
  }
}
}
