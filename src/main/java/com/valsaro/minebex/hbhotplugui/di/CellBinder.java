package com.valsaro.minebex.hbhotplugui.di;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

import java.util.List;

/**
 * A step applied to the converted cell list before it is shown, such as inserting dividers or
 * hiding cells. Registered in DependencyContainer under CellBinder.class.
 */
public interface CellBinder {

    /**
     * Returns the list to show; it may be the given list changed in place.
     */
    List<ItemCell> process(List<ItemCell> itemCells);
}
