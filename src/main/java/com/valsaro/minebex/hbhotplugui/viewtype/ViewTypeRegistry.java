/*
 * Registration contract that links an ItemCell subclass to the ViewFactory that builds its view;
 * ViewTypeManager implements it.
 */
package com.valsaro.minebex.hbhotplugui.viewtype;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;

public interface ViewTypeRegistry<T extends Object> {
    void register(Class<? extends ItemCell> cellClass, ViewFactory factory);
}
