/*
 * Base PagerAdapter whose pages are views built by the subclass's createView, reusing views that
 * destroyItem removed. Positions wrap around the item list with a modulo, and the page count comes
 * from getItemCount. A null item list is replaced by an empty one.
 */
package com.obterel.yuerbao.forum;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ForumPagerAdapter<T> extends PagerAdapter {
    /**
     * Starts as the negation of autoLoop. While it is false, the first page is measured, its size
     * is copied onto the pager's layout params, and the flag turns true. The public constructor
     * passes false, so it starts true.
     */
    private boolean skipMeasure = false;
    protected Activity activity;
    protected List<T> items;
    /**
     * Views removed by destroyItem, held weakly; instantiateItem passes the oldest one back to
     * createView.
     */
    private List<WeakReference<View>> recycledViews;

    private ForumPagerAdapter(@NonNull Activity activity, List<T> items, boolean autoLoop) {
        this.activity = activity;
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        recycledViews = new ArrayList<>();
        skipMeasure = !autoLoop;
    }

    public ForumPagerAdapter(@NonNull Activity activity, List<T> items) {
        this(activity, items, false);
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.add(new WeakReference<>(view));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 items, position 7 maps to index 1.
        int index = position % items.size();
        View view = null;

        // Reuse takes entry 0 and removes it; createView receives the referenced view, or null if
        // that view has been collected.
        int size = recycledViews.size();
        if (size > 0) {
            if (recycledViews.get(0) != null) {
                view = createView(index, recycledViews.get(0).get());
                recycledViews.remove(0);
            }
        } else {
            view = createView(index, null);
        }

        if (!skipMeasure) {
            skipMeasure = true;
            view.measure(0, 0);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            container.getLayoutParams().width = width;
            container.getLayoutParams().height = height;
        }
        container.addView(view);
        return view;
    }

    public abstract int getItemCount();

    public abstract View createView(int position, @Nullable View recycledView);
}
