/*
 * Builds a HotPlugModel from a PayListModel by turning its raw JSON into cells with
 * PayCellFactory. The groups array becomes body cells, the footer object becomes a single footer
 * cell, and the headers array becomes header cells. Only body cells are attached to a shared
 * CellList parent and given the model's extends object as biz data; header and footer cells are
 * added as they are created.
 */
package com.valsaro.minebex.pay.hotplugui.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.CellList;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.converter.HotPlugConverter;
import com.valsaro.minebex.hbhotplugui.model.HotPlugModel;
import com.valsaro.minebex.pay.model.PayListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：封装混合布局转换类
 */
public final class PayListConverter implements HotPlugConverter<PayListModel, HotPlugModel> {

    /**
     * A null model gives a fresh HotPlugModel with nothing added, never null.
     */
    public static HotPlugModel convert(PayListModel splitCostListModel) {
        HotPlugModel hotPlugModel = new HotPlugModel();
        if (splitCostListModel != null) {
            List<ItemCell> groupCells = parseGroup(splitCostListModel);
            // parseGroup returns null when there is no groups array, unlike the other two parsers,
            // which return empty lists.
            if (groupCells != null) {
                hotPlugModel.bodyCells.addAll(groupCells);
            }
            hotPlugModel.footerCells.addAll(parseFooter(splitCostListModel));
            hotPlugModel.headerCells.addAll(parseHeader(splitCostListModel));
        }
        return hotPlugModel;
    }

    private static List<ItemCell> parseGroup(PayListModel model) {
        JsonArray array = model.mGroups;
        List<ItemCell> itemCells = null;
        if (array == null) {
            return null;
        }
        itemCells = new ArrayList<>();
        // All group cells share this one CellList parent and get the same extends object as biz
        // data.
        CellList baseCell = new CellList();

        for (JsonElement item : array) {
            // Non-object elements, such as a bare string or number in the array, are skipped, and
            // so are objects the factory turns into null.
            if (item.isJsonObject()) {
                JsonObject jsonObject = item.getAsJsonObject();
                ItemCell itemCell = PayCellFactory.createCell(jsonObject);
                if (itemCell != null) {
                    itemCell.setParent(baseCell);
                    itemCell.setBizData(model.mExtendsObj);
                    // Each cell is added to baseCell and to the returned list in the same step, so
                    // both hold the same cells in the same order.
                    baseCell.add(itemCell);
                    itemCells.add(itemCell);
                }
            }
        }
        return itemCells;
    }

    private static List<ItemCell> parseFooter(PayListModel model) {
        List<ItemCell> items = new ArrayList<>();
        JsonObject footer = model.mFooter;
        // Produces at most one footer cell; a missing footer gives an empty list.
        if (footer != null) {
            ItemCell itemCell = PayCellFactory.createCell(footer);
            items.add(itemCell);
        }
        return items;
    }

    private static List<ItemCell> parseHeader(PayListModel model) {
        List<ItemCell> items = new ArrayList<>();
        JsonArray array = model.mHeaders;
        if (array != null) {
            for (JsonElement item : array) {
                // Header elements are expected to be JSON objects; getAsJsonObject throws
                // IllegalStateException for any other element.
                JsonObject jsonObject = item.getAsJsonObject();
                if (jsonObject != null) {
                    ItemCell itemCell = PayCellFactory.createCell(jsonObject);
                    items.add(itemCell);
                }
            }
        }
        return items;
    }

}
