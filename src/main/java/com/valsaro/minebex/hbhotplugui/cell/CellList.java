/*
 * Holds an ordered, growable list of cells. getCells returns the live list, so adding to it
 * changes this CellList too.
 */
package com.valsaro.minebex.hbhotplugui.cell;

import java.util.ArrayList;
import java.util.List;

/**
 * Data Structure of Cell.
 */
public class CellList {
    private List<ItemCell> cells;

    public CellList() {
        cells = new ArrayList<ItemCell>();
    }

    public void add(ItemCell cell) {
        cells.add(cell);
    }

    public List<ItemCell> getCells() {
        return cells;
    }
}
