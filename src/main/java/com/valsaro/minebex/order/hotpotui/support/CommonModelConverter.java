package com.valsaro.minebex.order.hotpotui.support;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.valsaro.minebex.hbhotplugui.converter.HotPlugConverter;
import com.valsaro.minebex.hbhotplugui.cell.CellList;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.CommonModel;
import com.valsaro.minebex.hbhotplugui.model.HotPlugModel;
import com.valsaro.minebex.order.hotpotui.cell.OrderCellFactory;

import java.util.ArrayList;
import java.util.List;

public final class CommonModelConverter implements HotPlugConverter<CommonModel, HotPlugModel> {
    /**
     * Turns the flat mGroups array into cells that all share one CellList. Non-object elements
     * and elements the factory returns null for are skipped. A null model gives an empty result,
     * but mGroups itself must not be null.
     */
    public static HotPlugModel convert(CommonModel src) {
        HotPlugModel dst = new HotPlugModel();
        if (src != null) {
            JsonArray jsonArray = src.mGroups;
            List<ItemCell> cells = new ArrayList<>();
            CellList cellGroup = new CellList();
            for (JsonElement jsonElement : jsonArray) {
                if (jsonElement.isJsonObject()) {
                    ItemCell cell = OrderCellFactory.createCell(jsonElement.getAsJsonObject());
                    if (cell != null) {

                        cell.setParent(cellGroup);
                        cellGroup.add(cell);

                        cells.add(cell);
                    }
                }
            }
            dst.bodyCells.addAll(cells);
        }
        return dst;
    }
}
