/*
 * Abstract BaseAdapter for filter grids that adds two hooks: one replaces the item list and one
 * switches between collapsed and expanded display.
 */
package com.valsaro.minebex.store.home.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseFilterAdapter<T> extends BaseAdapter {

    public abstract void setItems(List<T> list);

    public abstract void setExpanded(boolean expanded);
}
