package com.valsaro.minebex.member.card.views.tabindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.minebex.beibeiapp.R;

/**
 * Row of tab views that draws an underline below the selected tab. The underline follows the
 * pager's scroll offset between two tabs.
 */
public class TabStrip extends LinearLayout {

    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private int selectedPosition;
    private float selectionOffset;

    public TabStrip(Context context, int orientation, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);
        setWillNotDraw(false);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(getResources().getColor(R.color.bg_red_ff4965));
    }

    /**
     * Moves the underline to the given position, offset towards the next tab by a fraction from 0
     * to 1.
     */
    public void updateIndicator(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    public int getTabCount() {
        return getChildCount();
    }

    /**
     * Marks the child at the given index as selected and moves the underline to it.
     */
    public void setCurrentTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        updateIndicator(index, 0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        if (count == 0 || selectedPosition < 0 || selectedPosition >= count) {
            return;
        }
        View selected = getChildAt(selectedPosition);
        int left = selected.getLeft();
        int right = selected.getRight();
        if (selectionOffset > 0f && selectedPosition < count - 1) {
            View next = getChildAt(selectedPosition + 1);
            left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
            right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
