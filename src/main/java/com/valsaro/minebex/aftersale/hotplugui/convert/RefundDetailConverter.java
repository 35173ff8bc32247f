/*
 * Turns a RefundDetail's component JSON into a HotPlugModel with body, footer and header cell
 * lists. CellFactory builds each cell from one JSON object, and only body cells receive the
 * detail's business data.
 */
package com.valsaro.minebex.aftersale.hotplugui.convert;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.cell.CellFactory;
import com.valsaro.minebex.aftersale.model.RefundDetail;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.converter.HotPlugConverter;
import com.valsaro.minebex.hbhotplugui.model.HotPlugModel;

/**
 * 热插件接口数据转化
 */
public final class RefundDetailConverter implements HotPlugConverter<RefundDetail, HotPlugModel> {

    /**
     * Returns null for a null detail and an empty model when the component JSON is absent; Gson's
     * getAsJsonArray and getAsJsonObject return null for a missing key but throw
     * ClassCastException when the key holds a different JSON type.
     */
    public static HotPlugModel convert(RefundDetail refundDetail) {
        if (refundDetail == null) return null;
        HotPlugModel model = new HotPlugModel();
        if (refundDetail.mComponentJsonObject != null) {
            JsonArray bodyArray = refundDetail.mComponentJsonObject.getAsJsonArray("bodys");
            if (bodyArray != null) {
                for (JsonElement jsonElement : bodyArray) {
                    // Non-object entries such as strings, numbers or JSON nulls are skipped, and a
                    // null from CellFactory is dropped, so bodyCells can be shorter than the bodys
                    // array.
                    if (jsonElement.isJsonObject()) {
                        ItemCell itemCell = CellFactory.createCell(jsonElement.getAsJsonObject());
                        if (itemCell != null) {
                            // Every body cell gets the same mBizData reference from the detail.
                            itemCell.setBizData(refundDetail.mBizData);
                            model.bodyCells.add(itemCell);
                        }
                    }
                }
            }

            // The footer is a single object rather than an array, so it yields at most one footer
            // cell.
            JsonObject footerObject = refundDetail.mComponentJsonObject.getAsJsonObject("footer");
            if (footerObject != null) {
                ItemCell itemCell = CellFactory.createCell(footerObject);
                model.footerCells.add(itemCell);
            }

            JsonArray header = refundDetail.mComponentJsonObject.getAsJsonArray("header");
            if (header != null) {
                // Header entries are filtered to JSON objects like the body entries, but these
                // cells are added without business data.
                for (JsonElement jsonElement : header) {
                    if (jsonElement.isJsonObject()) {
                        ItemCell itemCell = CellFactory.createCell(jsonElement.getAsJsonObject());
                        model.headerCells.add(itemCell);
                    }
                }
            }

        }
        return model;
    }
}
