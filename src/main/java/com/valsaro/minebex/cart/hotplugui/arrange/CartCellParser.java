package com.valsaro.minebex.cart.hotplugui.arrange;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.cart.hotplugui.cell.CartCellFactory;
import com.valsaro.minebex.cart.model.CartModel;
import com.valsaro.minebex.hbhotplugui.cell.CellList;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.converter.HotPlugConverter;
import com.valsaro.minebex.hbhotplugui.model.HotPlugModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口 model 转换成 Cell List
 */
public final class CartCellParser implements HotPlugConverter<CartModel, HotPlugModel> {
    /**
     * Non-object entries, and entries the factory returns null for, are dropped. Every kept cell
     * shares one new CellList parent, linked both ways. Null input gives null.
     */
    public static List<ItemCell> parseCells(JsonArray cellJsons) {
        if (cellJsons == null)
            return null;

        List<ItemCell> cells = new ArrayList<>();
        CellList parent = new CellList();
        for (JsonElement entry : cellJsons) {
            if (!entry.isJsonObject()) {
                continue;
            }
            JsonObject o = entry.getAsJsonObject();
            ItemCell cell = CartCellFactory.createCell(o);
            if (cell != null) {
                cell.setParent(parent);
                parent.add(cell);
                cells.add(cell);
            }
        }
        return cells;
    }
}
