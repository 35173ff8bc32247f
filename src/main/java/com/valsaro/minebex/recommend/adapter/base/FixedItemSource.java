/*
 * Describes the fixed items shown before the recommendation rows; their view types must stay below
 * getFixedViewTypeCount(), because inner types are offset by that count.
 */
package com.valsaro.minebex.recommend.adapter.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * @类name: FixedItemSource
 * @类功能描述: adapter的方法接口类
 *
 */
public interface FixedItemSource {
    int getFixedCount();

    View getFixedView(int position, View view, ViewGroup viewGroup);

    Object getFixedItem(int position);

    int getFixedViewTypeCount();

    long getFixedItemId(int position);

    int getFixedItemViewType(int position);
}
