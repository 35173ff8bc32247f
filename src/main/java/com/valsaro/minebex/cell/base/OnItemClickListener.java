/*
 * Callback a sub item holder runs on tap, before it opens the item's target.
 */
package com.valsaro.minebex.cell.base;

import com.valsaro.minebex.cell.model.BB1X2Item;

/**
 * 定义一个item点击的接口
 */
public interface OnItemClickListener {
    void onItemClick(int position, BB1X2Item item);
}
