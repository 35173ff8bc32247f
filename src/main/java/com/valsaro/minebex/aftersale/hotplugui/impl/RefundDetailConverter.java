/*
 * Turns a RefundDetail into CellGroups by building cells from the JSON in its
 * mComponentJsonObject: each object in "bodys" becomes a body cell, the "footer" object becomes a
 * single foot cell, and each object in "header" becomes a head cell. Only body cells receive the
 * detail's mBizData.
 */
package com.valsaro.minebex.aftersale.hotplugui.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.hotplugui.cell.CellFactory;
import com.valsaro.minebex.aftersale.model.RefundDetail;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.di.NodeView;
import com.valsaro.minebex.hbhotplugui.model.CellGroups;

public class RefundDetailConverter implements NodeView<RefundDetail, CellGroups> {

    public RefundDetailConverter() {
    }

    @Override
    public CellGroups convert(RefundDetail sourcePayload) {
        // A null detail yields null rather than empty groups, so callers must check for it.
        if (sourcePayload == null) {
            return null;
        }

        CellGroups cellGroups = new CellGroups();
        JsonObject newSkin = sourcePayload.mComponentJsonObject;
        // Without mComponentJsonObject nothing is added to the new groups.
        if (newSkin != null) {
            // 第一块内容
            JsonArray body = newSkin.getAsJsonArray("bodys");
            // Gson's getAsJsonArray gives null when "bodys" is absent, so a skin without it simply
            // adds no body cells.
            if (body != null) {
                for (JsonElement element : body) {
                    // Non-object entries such as strings or nulls are skipped.
                    if (element.isJsonObject()) {
                        ItemCell cell = CellFactory.createCell(element.getAsJsonObject());
                        // Only non-null cells get the biz data and enter bodyCells.
                        if (cell != null) {
                            cell.setBizData(sourcePayload.mBizData);
                            cellGroups.bodyCells.add(cell);
                        }
                    }
                }
            }

            // 第二块不是列表了
            JsonObject footer = newSkin.getAsJsonObject("footer");
            // The footer is a single object, so this code adds at most one foot cell, and unlike
            // body cells it gets no biz data.
            if (footer != null) {
                ItemCell cell = CellFactory.createCell(footer);
                cellGroups.footCells.add(cell);
            }

            // The header key is singular but holds an array, unlike the footer object above; head
            // cells are added in array order.
            JsonArray headers = newSkin.getAsJsonArray("header");
            if (headers != null) {
                for (JsonElement element : headers) {
                    if (element.isJsonObject()) {
                        ItemCell cell = CellFactory.createCell(element.getAsJsonObject());
                        cellGroups.headCells.add(cell);
                    }
                }
            }
        }

        return cellGroups;
    }
}
