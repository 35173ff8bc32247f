package com.valsaro.minebex.hbhotplugui.viewholder;

import android.view.View;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * A view that shows one cell: getView is the view put in the list, setItemCell binds a cell to it.
 */
public interface IHotPlugView {

    View getView();

    void setItemCell(ItemCell itemCell);
}
