/*
 * Inserts divider cells into a flat cell list, choosing the divider by the class of each cell and,
 * for product cells, by the class of the cell after it. Cells keep their order, and the only cells
 * added are new dividers placed between them.
 */
package com.valsaro.minebex.order.hotpotui.support;

import com.valsaro.minebex.hbhotplugui.converter.CellListConverter;
import com.valsaro.minebex.hbhotplugui.cell.BundleDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemDividerLineWithBlankCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderActionCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderCheckIDCardCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderHeaderCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderProductCell;
import com.valsaro.minebex.order.hotpotui.cell.OrderShopCell;

import java.util.ArrayList;
import java.util.List;

public final class OrderCellDividerInserter implements CellListConverter {
    /**
     * Returns null for null input. Example: [Header, Product, Shop, Product, Action, Header]
     * becomes [Header, Product, ItemDivider, Shop, Product, ItemDividerWithBlank, Action,
     * BundleDivider, Header]. The first header gets no divider because i is 0.
     */
    public static List<ItemCell> insertDividers(List<ItemCell> srcData) {
        List<ItemCell> outData = null;
        if (srcData != null) {
            outData = new ArrayList<>(srcData.size());
            for (int i = 0; i < srcData.size(); i++) {
                if (srcData.get(i) instanceof OrderHeaderCell && i != 0) {
                    outData.add(new BundleDividerLineCell());
                    outData.add(srcData.get(i));
                } else if (srcData.get(i) instanceof OrderActionCell) {
                    outData.add(new ItemDividerLineWithBlankCell());
                    outData.add(srcData.get(i));
                } else if (srcData.get(i) instanceof OrderCheckIDCardCell) {
                    outData.add(new ItemDividerLineWithBlankCell());
                    outData.add(srcData.get(i));
                } else if (srcData.get(i) instanceof OrderProductCell) {
                    outData.add(srcData.get(i));
                    // The divider goes after the product only when the next cell is a shop cell,
                    // so a product at the end of the list gets none.
                    if (i + 1 < srcData.size() && srcData.get(i + 1) instanceof OrderShopCell) {
                        outData.add(new ItemDividerLineCell());
                    }
                } else {
                    outData.add(srcData.get(i));
                }
            }
        }
        return outData;
    }
}
