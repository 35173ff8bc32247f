/*
 * Base adapter that copies the supplied items into its own list and leaves each card's view to
 * subclasses through bindView. setData only swaps the contents, so the cards refresh only through
 * updateData or a separate notifyDataSetChanged call.
 */
package com.valsaro.minebex.tuan.flashshopping.cardview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * CardView 的数据适配器：持有卡片数据，由子类 bindView 绑定每张卡片的视图
 */
public abstract class CardAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData = new ArrayList<>();

    public CardAdapter(Context context) {
        mContext = context;
    }

    /**
     * 设置数据，不通知刷新
     */
    public void setData(List<T> data) {
        mData.clear();
        // A null list just leaves the adapter empty.
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * 替换数据并刷新卡片
     */
    public void updateData(List<T> data) {
        setData(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    protected abstract View bindView(int position, View view, ViewGroup parent);
}
