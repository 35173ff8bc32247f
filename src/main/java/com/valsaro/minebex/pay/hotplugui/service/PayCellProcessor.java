/*
 * Copies the cells into a new list, leaving out each PayLineCell that would come first or follow
 * another PayLineCell, then drops a trailing one.
 */
package com.valsaro.minebex.pay.hotplugui.service;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.di.CellBinder;
import com.valsaro.minebex.pay.hotplugui.cell.PayLineCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：支付页Cell列表的后处理，去掉开头、结尾和连续重复的分割线
 */
public final class PayCellProcessor implements CellBinder {

    @Override
    public List<ItemCell> process(List<ItemCell> itemCells) {
        List<ItemCell> outCells = new ArrayList<>(itemCells.size());
        for (ItemCell cell : itemCells) {
            // Example: [line, A, line, line, B, line] keeps A, the first line after A, and B, and
            // still ends with a line.
            if (cell instanceof PayLineCell
                    && (outCells.isEmpty() || outCells.get(outCells.size() - 1) instanceof PayLineCell)) {
                continue;
            }
            outCells.add(cell);
        }
        // Runs of lines collapse to one in the loop, so at most one line can trail and a single
        // removal turns the example into [A, line, B].
        if (!outCells.isEmpty() && outCells.get(outCells.size() - 1) instanceof PayLineCell) {
            outCells.remove(outCells.size() - 1);
        }
        return outCells;
    }
}
