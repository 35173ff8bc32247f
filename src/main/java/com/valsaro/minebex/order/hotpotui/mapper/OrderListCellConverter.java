/*
 * Flattens an order list model into one CellGroups. mGroups is read as an array of arrays:
 * parseCells turns each inner array into cells, and all resulting cells are appended to the body
 * cells in order. Unlike the flat CommonModel converter, each inner array gets its own CellList
 * parent.
 */
package com.valsaro.minebex.order.hotpotui.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.CellList;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.di.NodeView;
import com.valsaro.minebex.hbhotplugui.model.CellGroups;
import com.valsaro.minebex.order.hotpotui.cell.OrderCellFactory;
import com.valsaro.minebex.order.model.OrderListModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// 订单列表json转cell
public class OrderListCellConverter implements NodeView<OrderListModel, CellGroups> {
    public OrderListCellConverter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public CellGroups convert(OrderListModel model) {
        CellGroups cellGroups = new CellGroups();
        if (model == null) {
            return cellGroups;
        }
        for (JsonElement e : model.mGroups) {
            // Elements of mGroups that are not arrays are skipped without any error.
            if (e.isJsonArray()) {
                JsonArray array = e.getAsJsonArray();
                cellGroups.getBodyCells().addAll(parseCells(array));
            }
        }
        return cellGroups;
    }

    private List<ItemCell> parseCells(JsonArray array) {
        Iterator<JsonElement> itr;
        if (array == null) {
            return null;
        }
        List<ItemCell> cells = new ArrayList<>();

        // A fresh CellList per call gives the cells of one inner array a shared parent distinct
        // from other arrays' cells; for [[a, b], [c]], a and b share a parent and c has another.
        CellList orderList = new CellList();
        for (itr = array.iterator(); itr.hasNext(); ) {
            JsonElement e = itr.next();
            if (e.isJsonObject()) {
                ItemCell cell = OrderCellFactory.createCell(e.getAsJsonObject());
                if (cell != null) {
                    cell.setParent(orderList);
                    orderList.add(cell);
                    cells.add(cell);
                }
            }
        }
        return cells;
    }
}
