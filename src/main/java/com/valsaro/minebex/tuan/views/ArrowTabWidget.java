/*
 * Draws a sliding indicator bitmap behind the tabs of a TabWidget. setTabCount divides the screen
 * width into one slot per tab and sets the start position. moveArrow turns a tab index and offset
 * into a shift and redraws. dispatchDraw paints the bitmap before the children, so the tabs cover
 * it. Nothing is drawn until a positive tab count is set.
 */
package com.valsaro.minebex.tuan.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TabWidget;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.tuan.support.TuanUtils;

public class ArrowTabWidget extends TabWidget {
    private static final int screenWidth = TuanUtils.getScreenWidth();
    private static final int arrowWidth = screenWidth * 2;

    private float tabSlotWidth;
    private Bitmap arrowBitmap;
    private int tabCount;
    private float arrowOffset;
    private float arrowStartX;

    public ArrowTabWidget(Context context) {
        super(context);
        loadArrowBitmap();
    }


    public ArrowTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadArrowBitmap();
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        if (tabCount > 0) {
            float arrowX = arrowStartX + arrowOffset;
            canvas.drawBitmap(arrowBitmap, arrowX, 0, null);
        }

        super.dispatchDraw(canvas);
    }

    private void loadArrowBitmap() {
        Resources r = getResources();
        int arrowHeight = r.getDimensionPixelSize(R.dimen.tab_height);
        arrowBitmap = TuanUtils.createNinePatchBitmap(R.drawable.ic_tab_widget_bg3, arrowWidth, arrowHeight, getContext());
    }


    public void setTabCount(int tabCount) {
        if (tabCount > 0) {
            this.tabCount = tabCount;
            tabSlotWidth = (float) screenWidth / this.tabCount;
            // Example: a 1080 px screen and 4 tabs give 270 px slots and a start of -945, so the
            // 2160 px bitmap (twice the screen width) is centred at 135, the middle of tab 0.
            arrowStartX = -screenWidth + tabSlotWidth / 2;
        } else
            System.out.println("ArrowTabWidget: Tab count can't be 0");
    }

    /**
     * @param tabIndex   tab序号（start from 0）
     * @param tabOffsetX 当前tab偏移值
     */
    public void moveArrow(int tabIndex, int tabOffsetX) {
        if (tabCount > 0) {
            // The offset is divided by the tab count, so an offset of one screen width moves the
            // arrow one slot; with 270 px slots and 4 tabs, index 1 and offset 540 give 270 + 135
            // = 405 px.
            arrowOffset = tabSlotWidth * tabIndex + (float) tabOffsetX / tabCount;
            this.invalidate();
        }

    }
}
