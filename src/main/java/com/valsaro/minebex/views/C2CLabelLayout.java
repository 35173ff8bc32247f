/*
 * A flow layout whose label views come from a BaseAdapter instead of createView. Setting an
 * adapter registers an observer, so every notifyDataSetChanged rebuilds all labels from scratch
 * with 12dp gaps.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import com.valsaro.minebex.utils.AppUtils3;

public class C2CLabelLayout extends FlowLayout {
    private BaseAdapter adapter;

    public C2CLabelLayout(Context context) {
        super(context, null);
    }

    public C2CLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C2CLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final View createView(Object labelName) {
        return null;
    }

    /**
     * onChanged rebuilds every label. onInvalidated is ignored, so invalidation keeps the views
     * already shown.
     */
    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateViews();
        }

        @Override
        public void onInvalidated() {
        }
    };

    /**
     * marginRight and marginBottom are inherited from FlowLayout and set just before rebuilding.
     * Every call removes all children and asks the adapter for a new view per item with a null
     * convertView, so no view is reused.
     */
    @Override
    public final void populateViews() {    // 标签之间的间距制作成动态
        marginRight = AppUtils3.dpToPx(context, 12);
        marginBottom = AppUtils3.dpToPx(context, 12);
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View labelView = adapter.getView(i, null, this);
            addView(labelView);
        }
    }

    /**
     * The notifyDataSetChanged call right after registering triggers onChanged, which performs the
     * first populate through the observer.
     */
    public void setAdapter(BaseAdapter adapter) {

        if (adapter != null) {
            this.adapter = adapter;
        }

        adapter.registerDataSetObserver(adapterObserver);
        adapter.notifyDataSetChanged();
    }
}
