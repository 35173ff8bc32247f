/*
 * A horizontal list that acts like a wheel of equal-width time slots. Flings are damped, and each
 * time scrolling stops, a scroll listener nudges the list so that a slot edge lines up again. It
 * then finds the item under the screen's horizontal middle and reports it to the select listener,
 * but only when it differs from the last one. setTimeSlotViewWidth must be called before the first
 * scroll stops, because the snap math divides by that width. centerOnPosition reuses the same
 * middle test to scroll a given position into the center.
 */
package com.valsaro.minebex.tuan.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * Recycler view simulating a wheel, snapping scroll results to a time slot.
 */
public class TimeSlotWheelRecyclerView extends RecyclerView {

    private LinearLayoutManager layoutManager;
    private OnSelectListener selectListener;
    /**
     * Starts at -1 so that the first centered item found always counts as a change and is
     * reported.
     */
    private int selectedPosition = -1;
    private int screenWidth;
    /**
     * Every item is taken to be this wide, in pixels; while it is 0, the modulo in the snap code
     * throws ArithmeticException.
     */
    private int timeSlotWidth;
    private final SnapScrollListener scrollListener = new SnapScrollListener();

    public TimeSlotWheelRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setTimeSlotViewWidth(int width) {
        timeSlotWidth = width;
    }

    private void init() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setBackgroundColor(Color.TRANSPARENT);
        setLayoutManager(layoutManager);
        addOnScrollListener(scrollListener);

        //get screen width.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The middle line is half the display width, not half of this view's width.
        screenWidth = dm.widthPixels;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The compound assignment truncates back to int, so 2500 becomes 250, and any speed under
        // 10 becomes 0.
        velocityX *= 0.1F;
        return super.fling(velocityX, velocityY);
    }

    private class SnapScrollListener extends RecyclerView.OnScrollListener {

        private SnapScrollListener() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int endPosition = layoutManager.findLastVisibleItemPosition();
                if (firstPosition != -1) {
                    Rect rect = new Rect();
                    int delta = 0;
                    layoutManager.findViewByPosition(firstPosition).getHitRect(rect);
                    if (firstPosition == 0) {
                        // When the first item is still visible, the list is snapped from that
                        // item's right edge. For example, with a screen width of 1080, a right
                        // edge of 400 and a slot width of 200, (540-400)%200 is 140 and delta is
                        // 100-140=-40. Java's % keeps the sign of (540 - right).
                        int itemRemainWidth = (screenWidth / 2 - rect.right) % timeSlotWidth;
                        delta = timeSlotWidth / 2 - itemRemainWidth;
                    } else if (endPosition == getAdapter().getItemCount() - 1) {
                        layoutManager.findViewByPosition(endPosition).getHitRect(rect);
                        // When the last item is visible, the list is snapped from that item's left
                        // edge. For example, a left edge of 700 gives (700-540)%200=160, so delta
                        // is 160-100=60.
                        int itemRemainWidth = (rect.left - screenWidth / 2) % timeSlotWidth;
                        delta = itemRemainWidth - timeSlotWidth / 2;
                    } else {
                        // Here rect still belongs to the first visible item. If more than half a
                        // slot has gone past the left edge (for example left=-130 with width 200),
                        // the list scrolls by the right edge to show the next item; otherwise it
                        // scrolls by the left edge to pull this one back.
                        delta = Math.abs(rect.left) > timeSlotWidth / 2 ?
                                rect.right : rect.left;
                    }
                    smoothScrollBy(delta, 0);
                    // The smooth scroll has only just started, so this reads the current layout.
                    // When the snap animation ends, the state goes back to idle and this code runs
                    // again.
                    int position = getCenterPosition();
                    if (position != -1 && selectedPosition != position) {
                        selectedPosition = position;
                        if (selectListener != null) {
                            //Report the position shifted back by one.
                            selectListener.onItemSelected(selectedPosition > 0 ?
                                    selectedPosition - 1 : selectedPosition);
                        }
                    }
                }
            }
        }
    }

    private int getCenterPosition() {
        int position = -1;
        // Counts only the attached child views, and visits consecutive adapter positions from the
        // first visible one.
        int count = getLayoutManager().getChildCount();
        final int compareWidth = screenWidth / 2;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        Rect hitRect = new Rect();
        if (firstPosition != -1) {
            for (int i = firstPosition; i < firstPosition + count; i++) {
                View v = layoutManager.findViewByPosition(i);
                v.getHitRect(hitRect);
                // Both comparisons are strict, so a view whose edge lies exactly on the middle is
                // skipped; if no view matches, -1 is returned.
                if (hitRect.left < compareWidth && hitRect.right > compareWidth) {
                    position = i;
                    break;
                }
            }
        }

        return position;
    }

    public void centerOnPosition(int position, boolean smoothScroll) {
        int center = getCenterPosition();
        if (center != -1 && position >= 0) {
            // The distance assumes that all slots are equally wide. For example, with center 5,
            // target 2 and width 200, it scrolls by -600.
            int offset = Math.abs(position - center);
            int scrollWidth = position > center ?
                    offset * (timeSlotWidth)
                    : -offset * (timeSlotWidth);
            if (smoothScroll) {
                smoothScrollBy(scrollWidth, 0);
            } else {
                scrollBy(scrollWidth, 0);
            }
        }
    }

    public interface SlotSelectCallback {
        void onSlotSelected(int position);
    }

    public interface OnSelectListener {
        /**
         * Called when select changed.
         *
         * @param position selected position, shifted back by one when greater than 0.
         */
        void onItemSelected(int position);
    }
}
