/*
 * Presents a fixed block of items from the FixedItemSource methods, followed by the rows of a
 * RecommendBaseAdapter, and routes each list position to one of the two. Data changes go through
 * setData2 and appendData, which update the inner adapter and then notify the list.
 */
package com.valsaro.minebex.recommend.adapter.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.adapter.BaseDataAdapter;

/**
 * @类name: CompositeAdapter
 * @类功能描述: 固定条目在前、推荐流在后的组合adapter
 * <p>
 */
public abstract class CompositeAdapter<T> extends BaseDataAdapter<Object> implements FixedItemSource {
    // 用来加载数据的adapter
    public RecommendBaseAdapter<T> baseAdapter;

    public CompositeAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getCount() {
        int fixedCount = getFixedCount();
        RecommendBaseAdapter<T> recommendBaseAdapter = baseAdapter;
        // A missing inner adapter counts as zero rows, so only fixed positions exist and the
        // delegating branches below are not reached.
        int i = recommendBaseAdapter != null ? recommendBaseAdapter.getCount() : 0;
        return i + fixedCount;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the fixed block are shifted back; with 3 fixed items, position 5 maps to
        // inner position 2.
        return position < getFixedCount() ? getFixedItem(position) : baseAdapter.getItem(position - getFixedCount());
    }

    @Override
    public long getItemId(int position) {
        return position < getFixedCount() ? getFixedItemId(position) : baseAdapter.getItemId(position - getFixedCount());
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return position < getFixedCount() ? getFixedView(position, view, parent) : baseAdapter.getView(position - getFixedCount(), view, parent);
    }

    @Override
    public int getItemViewType(int position) {
        // Inner view types are offset by the fixed type count, keeping the two ranges apart; with
        // 2 fixed types, inner type 0 is reported as 2.
        return position < getFixedCount() ? getFixedItemViewType(position) : getFixedViewTypeCount() + baseAdapter.getItemViewType(position - getFixedCount());
    }

    @Override
    public int getViewTypeCount() {
        int fixedViewTypeCount = getFixedViewTypeCount();
        RecommendBaseAdapter<T> recommendBaseAdapter = baseAdapter;
        return recommendBaseAdapter != null ? recommendBaseAdapter.getViewTypeCount() + fixedViewTypeCount : fixedViewTypeCount;
    }

    // 设置数据
    public final void setData2(T data) {
        // baseAdapter must be set before this is called.
        baseAdapter.setData(data);
        notifyDataSetChanged();
    }

    // 加载更多
    public final void appendData(T data) {
        // Null data is ignored, and no refresh is triggered.
        if (data != null) {
            baseAdapter.appendData(data);
            notifyDataSetChanged();
        }
    }
}
