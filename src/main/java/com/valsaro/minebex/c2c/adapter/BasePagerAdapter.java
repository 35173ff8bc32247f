/*
 * Supplies ViewPager pages from a list, building each through the subclass hook obtainItemView and
 * keeping removed pages for reuse. destroyItem queues each removed view behind a weak reference,
 * and instantiateItem passes the oldest queued entry as the convertView. Subclasses therefore
 * receive null when the queue is empty or when that view has already been collected. With
 * wrapContent, the first page created is measured once and its size is written into the
 * ViewPager's layout params.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {
    protected Activity activity;
    protected List<T> items;
    /**
     * Weak references let pooled pages still be garbage collected, so get() may return null.
     */
    private List<WeakReference<View>> recycledViews;
    /**
     * True once the container no longer needs resizing; it starts true when wrapContent is false.
     */
    private boolean sizeMeasured = false;

    public BasePagerAdapter(Activity activity, List<T> items, boolean wrapContent) {
        this.activity = activity;
        this.items = items;
        recycledViews = new ArrayList<WeakReference<View>>();
        this.sizeMeasured = !wrapContent; // 无需给ViewPager重新设置大小
    }

    @Override
    public int getCount() {
        return getDataCount();
    }

    public abstract int getDataCount();

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View) object;
        container.removeView(v);
        // 复用ItemView
        WeakReference<View> wr = new WeakReference<View>(v);
        recycledViews.add(wr);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // Wraps the pager position onto the data so that getCount may exceed the item count: with
        // 3 items, position 7 maps to 1. The list must not be empty, since the modulo divides by
        // its size.
        position = position % items.size();
        if (recycledViews.size() > 0) {
            View cachedView = recycledViews.get(0).get();
            view = obtainItemView(position, cachedView, container);
            // Removed after obtainItemView, so the reference is consumed whether or not it still
            // held a view.
            recycledViews.remove(0);
        } else {
            view = obtainItemView(position, null, container);
        }
        if (!sizeMeasured) {
            // Only the first page is measured; UNSPECIFIED lets it report its natural size, and
            // later pages are assumed to share it.
            sizeMeasured = true;
            // 获取ViewPager的Contentview的宽高
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            final int measuredWidth = view.getMeasuredWidth();
            final int measuredHeight = view.getMeasuredHeight();
            container.getLayoutParams().width = measuredWidth;
            container.getLayoutParams().height = measuredHeight;
        }
        container.addView(view);
        return view;
    }

    public abstract View obtainItemView(int position, View convertView, ViewGroup container);

}
