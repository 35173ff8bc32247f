/*
 * Header rows that a ConcatAdapter shows before its recommendations; it passes only positions
 * below getHeaderCount, and header view types must lie from 0 to getHeaderTypeCount minus one.
 */
package com.valsaro.minebex.recommend.adapter.base;

import android.view.View;
import android.view.ViewGroup;

public interface RecommendDataSource {
    public int getHeaderCount();

    public View getHeaderView(int position, View convertView, ViewGroup parent);

    public Object getHeaderItem(int position);

    public int getHeaderTypeCount();

    public long getHeaderItemId(int position);

    public int getHeaderItemViewType(int position);
}
