/*
 * Joins header rows, supplied by the subclass through RecommendDataSource, with the rows of an
 * embedded recommendation adapter placed after them. Positions below getHeaderCount map to
 * headers. Later positions are shifted down by that count and passed to the recommendation
 * adapter. View types are offset the same way, so header and recommendation types never collide.
 */
package com.valsaro.minebex.recommend.adapter.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.adapter.BaseDataAdapter;

/**
 * 可以拼接推荐adapter的adapter
 */
public abstract class ConcatAdapter<T> extends BaseDataAdapter<Object> implements RecommendDataSource {
    /**
     * May be null; then getCount counts only headers, so the delegating methods are never asked
     * for a position past the headers.
     */
    public BaseRecommendAdapter<T> recommendAdapter;

    public ConcatAdapter(Activity context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        int count = getHeaderCount();
        if (recommendAdapter != null)
            count += recommendAdapter.getCount();
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (position < getHeaderCount())
            return getHeaderItem(position);
        // For example, position 5 with 3 headers becomes recommendation item 2.
        return recommendAdapter.getItem(position - getHeaderCount());
    }

    @Override
    public long getItemId(int position) {
        if (position < getHeaderCount())
            return getHeaderItemId(position);
        return recommendAdapter.getItemId(position - getHeaderCount());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < getHeaderCount())
            return getHeaderView(position, convertView, parent);
        return recommendAdapter.getView(position - getHeaderCount(), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount())
            return getHeaderItemViewType(position);
        // Recommendation types follow header types: with 2 header types, recommendation type 1
        // becomes 3.
        return getHeaderTypeCount() + recommendAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both ranges used by getItemViewType, so it sums the header and recommendation
        // type counts.
        int count = getHeaderTypeCount();
        if (recommendAdapter != null)
            count += recommendAdapter.getViewTypeCount();
        return count;
    }

    public void appendItems(T items) {
        recommendAdapter.setItems(items);
        notifyDataSetChanged();
    }

    public void setItems(T items) {
        if (items != null) {
            recommendAdapter.appendItems(items);
            notifyDataSetChanged();
        }
    }

    public int getRecommendCount() {
        return recommendAdapter.getCount();
    }
}
