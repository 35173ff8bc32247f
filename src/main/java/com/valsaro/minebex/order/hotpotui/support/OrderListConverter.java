/*
 * Builds a hot-plug model from an order list response whose mGroups holds one JSON array per order
 * group. convert walks mGroups and adds a bundle divider before groups as emptyContent dictates.
 * It then appends the cells that orderGroupModel2GroupCell makes from each array. Elements of
 * mGroups that are not arrays are skipped, though they still count toward the index i.
 */
package com.valsaro.minebex.order.hotpotui.support;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.valsaro.minebex.hbhotplugui.converter.HotPlugConverter;
import com.valsaro.minebex.hbhotplugui.cell.BundleDividerLineCell;
import com.valsaro.minebex.hbhotplugui.cell.CellList;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.HotPlugModel;
import com.valsaro.minebex.order.hotpotui.cell.OrderCellFactory;
import com.valsaro.minebex.order.model.OrderListModel;

import java.util.ArrayList;
import java.util.List;

public final class OrderListConverter implements HotPlugConverter<OrderListModel, HotPlugModel> {
    /**
     * mGroups must not be null when src is non-null. Example with two arrays A and B: emptyContent
     * true gives A's cells, divider, B's cells; false gives divider, A's cells, divider, B's
     * cells.
     */
    public static HotPlugModel convert(OrderListModel src, boolean emptyContent) {
        HotPlugModel dst = new HotPlugModel();
        if (src != null) {
            for (int i = 0; i < src.mGroups.size(); i++) {
                JsonElement jsonElement = src.mGroups.get(i);
                if (jsonElement.isJsonArray()) {
                    if (emptyContent) {
                        // i counts every element, so if the first element is not an array, the
                        // first group (at i 1) still gets a divider.
                        if (i > 0) {
                            dst.bodyCells.add(new BundleDividerLineCell());
                        }
                    } else {
                        dst.bodyCells.add(new BundleDividerLineCell());
                    }
                    dst.bodyCells.addAll(orderGroupModel2GroupCell(jsonElement.getAsJsonArray()));
                }
            }
        }
        return dst;
    }

    /**
     * Non-object elements and elements the factory turns into null are dropped. All cells of one
     * array share one CellList parent.
     */
    private static List<ItemCell> orderGroupModel2GroupCell(JsonArray jsonArray) {
        // Stays null only for null input; any non-null array gives a list, which may be empty.
        List<ItemCell> outData = null;
        if (jsonArray != null) {
            outData = new ArrayList<>();
            CellList cellGroup = new CellList();
            for (JsonElement jsonElement : jsonArray) {
                if (jsonElement.isJsonObject()) {
                    ItemCell cell = OrderCellFactory.createCell(jsonElement.getAsJsonObject());
                    if (cell != null) {

                        cell.setParent(cellGroup);
                        cellGroup.add(cell);

                        outData.add(cell);
                    }
                }
            }
        }
        return outData;
    }

}
