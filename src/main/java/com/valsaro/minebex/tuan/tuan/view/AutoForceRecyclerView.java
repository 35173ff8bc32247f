/*
 * Horizontal list of fixed-width tabs. Whenever a scroll settles, it snaps so a tab edge meets the
 * start, then reports the tab covering the point half a tab width from the start. The scroll
 * listener does the snap and gets the target from getTargetPos, and PositionCallback carries the
 * result out. While yellowBg is false the next settle reports even an unchanged position; after
 * that, only changes are reported. scrollToTab moves by whole tab widths, so the value given to
 * setTabWidth must match the real item width.
 */
package com.valsaro.minebex.tuan.tuan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自动对齐位置的recyclerView
 */

public class AutoForceRecyclerView extends RecyclerView {

    private LinearLayoutManager layoutManager;
    private int tabWidth;
    private final ScrollStateListener scrollListener;
    private int lastSelectPosition = 0;
    /**
     * Stays false until a selection has been reported; while false, the next idle settle reports
     * its position even if unchanged. Owners reset it with setYellowBgInRv(false) to force a fresh
     * report.
     */
    private boolean yellowBg = false;
    private PositionCallback callback;

    public AutoForceRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollListener = new ScrollStateListener();
        init();
    }

    public void setYellowBgInRv(boolean yellowBg){
        this.yellowBg = yellowBg;
    }

    public int getLastSelectPosition(){
        return lastSelectPosition;
    }

    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
    }

    private void init() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setBackgroundColor(Color.TRANSPARENT);
        setLayoutManager(layoutManager);
        addOnScrollListener(scrollListener);
    }

    public void setCallback(PositionCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Fling speed is cut to a tenth, and the compound assignment truncates to int (2500
        // becomes 250), so a fling travels only a few tabs.
        velocityX *= .1f;
        return super.fling(velocityX, velocityY);
    }

    private class ScrollStateListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisiblePosition == -1) {
                    return;
                }
                // 判断第一个可见item，然后更新指示条位置
                Rect rect = new Rect();
                // Snap rule: if the first visible tab is more than half scrolled off, scroll by
                // its right edge to bring the next tab to the start; otherwise scroll by its left
                // edge to realign it. With tabWidth 200, left -130 gives a scroll of 70, while
                // left -40 gives -40.
                View lastVisibleView = layoutManager.findViewByPosition(firstVisiblePosition);
                lastVisibleView.getHitRect(rect);
                int scrollWidth = rect.left;

                if (Math.abs(rect.left) > tabWidth / 2) { //这时候移向右边一个
                    scrollWidth = rect.right;
                }
                smoothScrollBy(scrollWidth, 0);
                // The target is chosen with the same half-width test on the first visible tab that
                // picked the snap direction.
                int newPos = getTargetPos();
                // 第一次进入的时候，一定会加载
                if (!yellowBg) {
                    yellowBg = true;
                    if (callback != null) {
                        lastSelectPosition = newPos;
                        callback.onPositionSelected(lastSelectPosition);
                    }
                } else if (newPos != -1 && lastSelectPosition != newPos) {
                    lastSelectPosition = newPos;
                    if (callback != null) {
                        callback.onPositionSelected(lastSelectPosition);
                    }
                }
            }
        }
    }

    private int getTargetPos() {
        // 计算当前选中的位置
        int template = tabWidth / 2;

        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        Rect rect = new Rect();
        View lastVisibleView = layoutManager.findViewByPosition(firstVisiblePosition);
        lastVisibleView.getHitRect(rect);
        int newPos;
        // Picks the next tab when the first visible one is at least half off-screen or ends before
        // the half-width mark.
        if (Math.abs(rect.left) >= template || rect.right <= template) {
            newPos = firstVisiblePosition + 1;
        } else {
            newPos = firstVisiblePosition;
        }
        return newPos;
    }

    public void scrollToStart() {
        layoutManager.scrollToPosition(0);
    }

    public void scrollToTab(final int position, boolean animate) {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisiblePosition == -1 || position < 0) {
            return;
        }
        //首次定位到第0项时直接回调选中
        if (position == firstVisiblePosition && position == 0 && !yellowBg) {
            if (callback != null){
                yellowBg = true;
                callback.onPositionSelected(position);
            }
            lastSelectPosition = position;
        } else {
            // 按tab宽度滚动到目标位置
            int dis = Math.abs(position - firstVisiblePosition);
            // Distance is counted in whole tabs from the first visible position: first visible 1,
            // target 4 and tabWidth 200 give dx 600.
            int dx = position < firstVisiblePosition ? -dis * tabWidth : dis * tabWidth;
            if (animate) {
                smoothScrollBy(dx, 0);
            } else {
                scrollBy(dx, 0);
            }
        }
    }

    public interface PositionCallback {

        void onPositionSelected(int newPos);
    }
}
