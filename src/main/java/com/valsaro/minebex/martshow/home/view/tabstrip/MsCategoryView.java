/*
 * Horizontally scrolling tab strip that builds one child per tab in an inner LinearLayout, using
 * an image when the tab has a valid one and text otherwise, and draws a rounded underline under
 * the selected tab. setTabs copies the list, rebuilds the children and recolors them. A tap on a
 * different tab updates selectedIndex, recolors the tabs, calls the OnTabSelectListener and
 * scrolls the strip toward that tab. The tabs list and the container's children are kept
 * index-aligned, and onDraw, refreshSelection and the click handlers all rely on that.
 * selectedIndex keeps its value across setTabs calls.
 */
package com.valsaro.minebex.martshow.home.view.tabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.home.model.MsTabModel;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下滑线tab的 HorizontalScrollView
 */
public class MsCategoryView extends HorizontalScrollView {

    private OnTabSelectListener callback;

    /**
     * Background resource applied to every tab on each refreshSelection.
     */
    private int tabBackground = R.color.transparent;
    /**
     * In dp; see addTextTab.
     */
    private int tabTextSize = 15;
    private int selectedIndex = 0;

    /**
     * Pixel insets from a tab's left and right edges to the ends of the underline.
     */
    private int indicatorLeft;
    private int indicatorRight;
    private int indicatorBottomMargin;
    private int indicatorHeight;
    private int indicatorColor;

    private int paddingLeft;
    private int paddingRight;
    private int textColorSelected;
    private int textColorNormal;

    /**
     * Reference for centering in computeScrollX, which compares it with on-screen coordinates.
     */
    private int screenWidth;

    private LinearLayout.LayoutParams itemParams;
    private LinearLayout container;

    private List<MsTabModel> tabs;

    private Paint indicatorPaint;
    private RectF indicatorRect = new RectF();


    private int imageHeight;

    public MsCategoryView(Context context) {
        this(context, null);
    }

    public MsCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        tabs = new ArrayList<>();
        // Text tabs share these params: their width wraps the text and their height fills the
        // strip.
        itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textColorNormal = ContextCompat.getColor(AppGlobals.getApplication(), R.color.text_main_33);
        textColorSelected = ContextCompat.getColor(AppGlobals.getApplication(), R.color.color_ms_minebex_color);
        indicatorColor = textColorSelected;
        // Tab padding is in raw pixels, since setPadding takes pixels, and the underline insets
        // add the 4 dp gap on top. Example: if the gap converts to 12 px, the underline ends sit
        // 36 px in from each tab edge.
        paddingRight = 24;
        paddingLeft = 24;
        int indicatorGap = DisplayUtils.dip2px(4.0F);
        /** Indicator默认左右间距 **/
        indicatorLeft = paddingLeft + indicatorGap;
        indicatorRight = paddingRight + indicatorGap;
        indicatorBottomMargin = indicatorGap;

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);

        screenWidth = DisplayUtils.getScreenWidth(context);
        imageHeight = DisplayUtils.dip2px(44.0F);
        indicatorHeight = DisplayUtils.dip2px(2.0F);

    }

    private void initViews() {
        // setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and the
        // underline is drawn there; fill viewport stretches the container when the tabs are
        // narrower than the strip.
        setFillViewport(true);
        setWillNotDraw(false);
        removeAllViews();
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(lp);
        addView(container);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is nothing to draw in the layout editor or before any tabs are set.
        if (isInEditMode() || tabs.size() == 0) {
            return;
        }

        final int height = getHeight();

        // 绘制下划线
        indicatorPaint.setColor(indicatorColor);
        View view = container.getChildAt(selectedIndex);
        final float left = view.getLeft();
        final float right = view.getRight();
        float select_left = left + indicatorLeft;
        float select_right = right - indicatorRight;
        // The underline spans the selected child's width minus the side insets and sits
        // indicatorBottomMargin above the bottom edge.
        indicatorRect.set(select_left, height - indicatorHeight - indicatorBottomMargin,
                select_right, height - indicatorBottomMargin);

        // indicatorHeight / 2 is integer division, so a 5 px height gives a radius of 2, not 2.5.
        float r = indicatorHeight / 2;
        canvas.drawRoundRect(indicatorRect, r, r, indicatorPaint);

    }

    public void setTabs(List<MsTabModel> tabs) {
        // Copies the caller's list into the strip's own list, and rebuilds the children from
        // scratch in list order, so child i is tab i.
        this.tabs.clear();
        this.tabs.addAll(tabs);
        container.removeAllViews();
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            MsTabModel tab = tabs.get(i);
            // An image tab needs a non-null image that passes isValidity; otherwise the tab falls
            // back to its desc text.
            if (tab.mTabImg != null && tab.mTabImg.isValidity()) {
                addImageTab(i, tab.mTabImg);
            } else {
                addTextTab(i, tab.desc);
            }
        }
        refreshSelection();
    }


    /**
     * Inserts the tab at position index, so index must match the tab's place in the tabs list,
     * which the click handler reads with the same index.
     */
    public void addTextTab(final int index, String title) {
        TextView tabTile = new TextView(getContext());
        tabTile.setText(title);
        tabTile.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabTextSize);
        tabTile.setGravity(Gravity.CENTER);
        tabTile.setSingleLine();
        tabTile.setFocusable(true);
        tabTile.setPadding(paddingLeft, 0, paddingRight, 0);
        tabTile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // Tapping the tab that is already selected does nothing: no recolor, no callback
                // and no scroll.
                if (selectedIndex != index) {
                    selectedIndex = index;
                    refreshSelection();
                    notifySelected(tabs.get(index), index);
                    scrollToTab(index);
                }
            }
        });
        container.addView(tabTile, index, itemParams);
    }

    private void addImageTab(final int index, MsTabModel.TabImage tabImage) {
        LinearLayout.LayoutParams params;
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        int expectHeight = imageHeight;
        // Keeps the image's aspect ratio at the fixed height using integer math. Example: a
        // 300x100 image at a 132 px height comes out 396 px wide. An mHeight of 0 would throw
        // ArithmeticException.
        int expectWidth = tabImage.mWidth * expectHeight / tabImage.mHeight;
        params = new LinearLayout.LayoutParams(expectWidth, expectHeight);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                if (selectedIndex != index) {
                    selectedIndex = index;
                    refreshSelection();
                    notifySelected(tabs.get(index), index);
                    scrollToTab(index);
                }
            }
        });
        // Loads the image from mImgUrl into the view, whose size is already fixed by params
        // whatever the image's size.
        ImageLoader.with(getContext()).request().load(tabImage.mImgUrl).into(imageView);
        container.addView(imageView, index, params);
    }


    /**
     * Walks the first tabs.size() children, applying the background and then the selected or
     * normal state to each.
     */
    public void refreshSelection() {
        int tabCount = tabs.size();
        for (int i = 0; i < tabCount; i++) {
            View tabContainer = container.getChildAt(i);
            tabContainer.setBackgroundResource(tabBackground);
            if (tabContainer instanceof TextView) {
                TextView tvTab = (TextView) tabContainer;
                setTextTabSelected(tvTab, selectedIndex == i);
            } else if (tabContainer instanceof ImageView) {
                ImageView ivTab = (ImageView) tabContainer;
                setImageTabSelected(ivTab, selectedIndex == 1);
            }
        }
    }

    private void setTextTabSelected(TextView tabTitle, boolean selected) {
        if (selected) {
            tabTitle.setTextColor(textColorSelected);
        } else {
            tabTitle.setTextColor(textColorNormal);
        }

    }

    private void setImageTabSelected(ImageView tabImage, boolean selected) {
    }


    ////////////////////////// 滑动

    private void scrollToTab(final int index) {
        // Deferred with post, so the scroll is computed on a later turn of the message loop rather
        // than inside the click handler.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToTabIfNeeded(index);
            }
        });
    }

    private void scrollToTabIfNeeded(int index) {
        // Guards against an index beyond the current children, for example if the tabs were
        // replaced before the posted runnable ran.
        if (index < container.getChildCount()) {
            int scrollX = computeScrollX(index);
            smoothScrollTo(scrollX, 0);
        }
    }

    /**
     * 说明:计算tab的scrollX，这个值就是view滑动后最左边点的x值
     */
    private int computeScrollX(int index) {

        View tabViewCurrent = container.getChildAt(index);

        // Starts from the current scroll and shifts it by the distance between the tab's left edge
        // on screen and the screen's center, which moves that left edge to the center. Example:
        // with screenWidth 1080, scrollX 200 and the tab's left edge at 900, l is -360 and the
        // result is 560; with the left edge at 100, l is 440 and the result is -240, which
        // smoothScrollTo clamps to 0.
        int x = getScrollX();

        //tab 左边界x值
        int cur = 0;
        //计算当前tab在屏幕上的左边界x值
        Rect rect = new Rect();
        // Uses the visible part of the tab in window coordinates, so a tab cut off at the left
        // reports its visible left edge rather than its true one.
        tabViewCurrent.getGlobalVisibleRect(rect);
        cur = rect.left;
        //screenWidth/2 -cur 原点到tab的x轴长度，相当于cur在x轴的位置，如果小于0正点向左移动，否则向右移动
        int l = screenWidth / 2 - cur;
        // Both branches amount to x -= l, and l == 0 leaves the scroll unchanged.
        if (l < 0) {
            x += Math.abs(l);
        } else if (l > 0) {
            x -= Math.abs(l);
        }
        return x;
    }

    private void notifySelected(MsTabModel model, int index) {
        // The callback is optional; the selection still changes when none is set.
        if (callback != null) {
            callback.onTabSelected(model, index);
        }
    }


    public void setCallback(OnTabSelectListener callback) {
        this.callback = callback;
    }

    /**
     * Receives the tapped tab's model and index; it is not called by setTabs or for taps on the
     * tab that is already selected.
     */
    public interface OnTabSelectListener {
        void onTabSelected(MsTabModel model, int position);
    }
}
