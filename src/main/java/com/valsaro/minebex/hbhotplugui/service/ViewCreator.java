package com.valsaro.minebex.hbhotplugui.service;

import android.view.ViewGroup;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.IHotPlugView;

/**
 * Pairs each cell with a view type and makes the view that shows that type.
 */
public interface ViewCreator {

    int getViewType(ItemCell cell);

    IHotPlugView create(ViewGroup parent, int viewType);
}
