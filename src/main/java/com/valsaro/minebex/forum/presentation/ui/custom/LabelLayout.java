/*
 * Label container that rebuilds its children from a BaseAdapter. setAdapter registers a data-set
 * observer and fires a change. Each change calls refreshLabels, which sets 12dp spacing on both
 * axes and adds one view per adapter item.
 */
package com.valsaro.minebex.forum.presentation.ui.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import com.valsaro.minebex.utils.DisplayUtils;

public class LabelLayout extends BaseLabelLayout {

    @Override
    public View createItemView(Object obj) {
        return null;
    }

    public LabelLayout(Context context) {
        super(context, null);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void refreshLabels() {
        mHorizontalSpacing = DisplayUtils.dip2px(mContext, 12f);
        mVerticalSpacing = DisplayUtils.dip2px(mContext, 12f);
        // Clearing first keeps the child count equal to the adapter count on every change. Passing
        // null as convertView makes the adapter build each view fresh.
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            addView(mAdapter.getView(i, null, this));
        }
    }

    private BaseAdapter mAdapter;
    private DataSetObserver mDataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            // Any adapter change rebuilds every label, while invalidation is ignored.
            refreshLabels();
        }

        @Override
        public void onInvalidated() {

        }

    };

    public void setAdapter(BaseAdapter adapter) {
        if (adapter != null) {
            mAdapter = adapter;
        }
        adapter.registerDataSetObserver(mDataSetObserver);
        // Firing a change right away runs refreshLabels, so labels show without the caller asking
        // for a refresh.
        adapter.notifyDataSetChanged();
    }
}
