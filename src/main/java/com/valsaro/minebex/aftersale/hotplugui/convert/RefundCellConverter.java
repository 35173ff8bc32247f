package com.valsaro.minebex.aftersale.hotplugui.convert;

import com.valsaro.minebex.aftersale.hotplugui.cell.RefundFooterCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.converter.CellListConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后详情页列表cell整理：列表只放有列表视图的cell
 */
public final class RefundCellConverter implements CellListConverter {

    /**
     * Returns a new list without null cells and without footer cells; the footer is shown by the
     * page's fixed footer view, and the list registry has no view for it. A null list gives null.
     */
    public static List<ItemCell> convertCells(List<ItemCell> srcData) {
        List<ItemCell> outData = null;
        if (srcData != null) {
            outData = new ArrayList<>(srcData.size());
            for (ItemCell cell : srcData) {
                if (cell != null && !(cell instanceof RefundFooterCell)) {
                    outData.add(cell);
                }
            }
        }
        return outData;
    }
}
