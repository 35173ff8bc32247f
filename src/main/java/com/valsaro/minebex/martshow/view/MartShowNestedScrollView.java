/*
 * Nested scroll view that locates a tagged ViewPagerAnalyzer among its descendants and reports
 * vertical scroll direction to listeners. The pager is looked up once after inflation and again
 * whenever a child is added through addView(View), until one is found.
 */
package com.valsaro.minebex.martshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.views.MineBexNestedScrollView;

import java.util.List;

public class MartShowNestedScrollView extends MineBexNestedScrollView {
    private ViewPagerAnalyzer viewPager;

    private List<MartShowNestedScrollView.ScrollListener> scrollListeners;

    private List<Object> scrollTargets;

    public MartShowNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children inflated from XML are already attached here, so searching from this view covers
        // them.
        findViewPager(this);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        findViewPager(child);
    }

    public View getViewPager() {
        // Returns null until a view tagged "view_Pager" that is a ViewPagerAnalyzer has been
        // found.
        return viewPager;
    }

    /**
     * 查找带 "view_Pager" 标签的 ViewPager
     */
    private void findViewPager(View root) {
        // The first match is kept; later searches are skipped.
        if (viewPager != null) {
            return;
        }
        Object viewTag = root.findViewWithTag("view_Pager");
        if (viewTag instanceof ViewPagerAnalyzer) {
            viewPager = (ViewPagerAnalyzer) viewTag;
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollTargets != null && scrollTargets.size() != 0) {
            for (int i = 0; i < scrollTargets.size(); i++)
                scrollTargets.get(i);
        }
        // Moves of one pixel or less are ignored: oldt 100 to t 98 sends -1, oldt 100 to t 101
        // sends nothing, and t 102 sends 1.
        if (oldt > t && oldt - t > 1) {
            notifyScrollListeners(-1);
        } else if (oldt < t && t - oldt > 1) {
            notifyScrollListeners(1);
        }
    }

    /**
     * 接口回调
     *
     * @param direction -1为向上，1为向下
     */
    private void notifyScrollListeners(int direction) {
        // Nothing happens while the list is null or empty; listeners are called in list order.
        if (scrollListeners != null && scrollListeners.size() != 0) {
            for (int i = 0; i < scrollListeners.size(); i++) {
                scrollListeners.get(i).onScrolled(direction);
            }
        }
    }

    public interface ScrollListener {
        /**
         * 上下滚动
         *
         * @param direction -1为向上，1为向下
         */
        public void onScrolled(int direction);
    }
}
