/*
 * Serves pager pages from a list, with subclasses building each page in getPageView and reusing
 * views the pager has removed. Positions wrap around the list, and the first page built can set
 * the container's size.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ListPagerAdapter<T> extends PagerAdapter {

    protected Activity activity;
    protected List<T> items;
    private boolean sizeMeasured = false;
    private List<WeakReference<View>> recycledViews;

    public ListPagerAdapter(Activity activity, List<T> items, boolean skipMeasure) {
        this.activity = activity;
        this.items = items;
        recycledViews = new ArrayList<WeakReference<View>>();
        // Measuring runs only when true is passed; the two-argument constructor passes false, so
        // it never resizes the container.
        sizeMeasured = !skipMeasure;
    }

    public ListPagerAdapter(Activity activity, List<T> items) {
        this(activity, items, false);
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    public abstract int getItemCount();

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View) object;
        container.removeView(v);
        recycledViews.add(new WeakReference<View>(v));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View nv;
        // Wrapping lets getItemCount exceed the list size; for example, with 3 items, position 7
        // shows index 1. The list must not be empty here.
        int index = position % items.size();

        if (recycledViews.size() > 0) {
            // A recycled view may already have been collected, in which case getPageView receives
            // null, just as it does for a fresh page.
            nv = getPageView(index, recycledViews.get(0).get(), container);
            recycledViews.remove(0);
        } else {
            nv = getPageView(index, null, container);
        }

        // 首个页面创建时，按其测量尺寸设置容器大小
        if (!sizeMeasured) {
            sizeMeasured = true;
            // Both measure specs are 0, which is UNSPECIFIED, so the page reports its natural
            // size.
            nv.measure(0, 0);
            int width = nv.getMeasuredWidth();
            int height = nv.getMeasuredHeight();
            container.getLayoutParams().width = width;
            container.getLayoutParams().height = height;
        }

        container.addView(nv);

        return nv;
    }

    public abstract View getPageView(int index, View recycleView, ViewGroup container);

}
