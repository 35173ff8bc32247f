/*
 * Reads an assistance block from a hot-plug cell: items parsed from the items array, plus an
 * empty-state text and left and right titles, each read from the fields on every call.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.order.model.OrderAssistanceItem;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderAssistanceCell extends ItemCell<Object> {

    public OrderAssistanceCell(JsonObject data) {
        super(data);
    }

    public List<OrderAssistanceItem> getAssistanceList() {
        JsonArray jsonArray = getJsonArrayFromFields("items");
        // A fresh list is built on every call, so a missing items array gives an empty list, never
        // null.
        List<OrderAssistanceItem> mListData = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each element is turned back into JSON text and parsed by
                // GsonUtils.fromJsonSafely, and whatever that returns is added as is, so there is
                // one entry per array element, in order.
                mListData.add(GsonUtils.fromJsonSafely(jsonArray.get(i).toString(), OrderAssistanceItem.class));
            }
        }
        return mListData;
    }

    public String getItemEmptyText() {
        return getStringValueFromFields("item_empty_text");
    }

    public String getLeftTitle() {
        return getStringValueFromFields("left_title");
    }

    public String getRightTitle() {
        return getStringValueFromFields("right_title");
    }
}
