/*
 * Holds three mutable lists of ItemCell, one each for head, body and foot cells. Each list starts
 * empty and is exposed both as a public field and through a getter that returns that same list
 * object, so callers add cells to it directly.
 */
package com.valsaro.minebex.hbhotplugui.model;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

import java.util.ArrayList;
import java.util.List;

public class CellGroups {

    public List<ItemCell> headCells = new ArrayList<>();
    public List<ItemCell> bodyCells = new ArrayList<>();
    public List<ItemCell> footCells = new ArrayList<>();

    public CellGroups() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<ItemCell> getHeadCells() {
        return headCells;
    }

    public List<ItemCell> getBodyCells() {
        return bodyCells;
    }

    public List<ItemCell> getFootCells() {
        return footCells;
    }
}
