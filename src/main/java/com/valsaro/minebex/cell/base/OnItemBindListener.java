/*
 * Callback a sub item holder runs with the position and item before filling its views.
 */
package com.valsaro.minebex.cell.base;

import com.valsaro.minebex.cell.model.BB1X2Item;

/**
 * 定义一个item绑定数据的接口
 */
public interface OnItemBindListener {
    void onItemBind(int position, BB1X2Item item);
}
