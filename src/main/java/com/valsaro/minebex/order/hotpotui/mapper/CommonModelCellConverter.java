/*
 * Turns a CommonModel's flat JSON array of groups into one CellGroups. Each JSON object element
 * goes through OrderCellFactory.createCell, and every cell it returns joins the body cells in
 * source order. All kept cells share one CellList parent, so they form a single group.
 */
package com.valsaro.minebex.order.hotpotui.mapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbhotplugui.cell.CellList;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.di.NodeView;
import com.valsaro.minebex.hbhotplugui.model.CellGroups;
import com.valsaro.minebex.hbhotplugui.model.CommonModel;
import com.valsaro.minebex.order.hotpotui.cell.OrderCellFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// 通用模型json转cell
public class CommonModelCellConverter implements NodeView<CommonModel, CellGroups> {
    public CommonModelCellConverter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public CellGroups convert(CommonModel model) {
        // A null model yields an empty CellGroups rather than null, so callers get a non-null
        // result on both paths.
        CellGroups cellGroups = new CellGroups();
        if (model == null) {
            return cellGroups;
        }
        JsonArray array = model.mGroups;
        Iterator<JsonElement> itr;
        List<ItemCell> list = new ArrayList<>();
        CellList cellList = new CellList();
        for (itr = array.iterator(); itr.hasNext(); ) {
            JsonElement e = itr.next();
            // Non-object elements, and objects for which the factory returns null, are dropped;
            // for [obj, "x", obj] where the factory returns null for the second object, one cell
            // results.
            if (e.isJsonObject()) {
                ItemCell cell = OrderCellFactory.createCell(e.getAsJsonObject());
                if (cell != null) {
                    cell.setParent(cellList);
                    cellList.add(cell);
                    list.add(cell);
                }
            }
        }
        cellGroups.getBodyCells().addAll(list);
        return cellGroups;
    }
}
