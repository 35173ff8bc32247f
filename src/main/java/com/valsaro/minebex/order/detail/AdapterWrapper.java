/*
 * Exposes whichever BaseAdapter is set on it as the header section of a ConcatAdapter, passing
 * each header hook (count, item, id, view type count, view type, view) through to that adapter.
 * Until setAdapter is given a non-null adapter, every header hook returns zero or null.
 */
package com.valsaro.minebex.order.detail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsaro.minebex.recommend.adapter.base.ConcatAdapter;

public class AdapterWrapper extends ConcatAdapter {
    public BaseAdapter adapter;

    public AdapterWrapper(Activity activity) {
        super(activity);
    }

    /**
     * Only stores the reference and sends no change notification, so callers must refresh the list
     * themselves after swapping adapters.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getHeaderCount() {
        // With no adapter set, the header section reports no rows, so the other header hooks are
        // not expected to be asked for a position.
        return (adapter != null) ? adapter.getCount() : 0;
    }

    @Override
    public Object getHeaderItem(int position) {
        return (adapter != null) ? adapter.getItem(position) : null;
    }

    @Override
    public long getHeaderItemId(int position) {
        return (adapter != null) ? adapter.getItemId(position) : 0;
    }

    @Override
    public int getHeaderTypeCount() {
        return (adapter != null) ? adapter.getViewTypeCount() : 0;
    }

    @Override
    public int getHeaderItemViewType(int position) {
        return (adapter != null) ? adapter.getItemViewType(position) : 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return (adapter != null) ? adapter.getView(position, convertView, parent) : null;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }
}
