/*
 * Reads the button list of the footer cell that CellFactory builds for "as_footer".
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.ActionLink;
import com.valsaro.minebex.aftersale.model.RefundItemModel;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

import java.util.ArrayList;
import java.util.List;

public class RefundFooterCell extends ItemCell<RefundItemModel> {

    public RefundFooterCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Returns null when "btn_lists" is absent and an empty list for an empty array. Otherwise Gson
     * turns each element into an ActionLink, keeping array order. A value under that key that is
     * not an array makes the cast inside getAsJsonArray fail.
     */
    public List<ActionLink> getBtnList() {
        List<ActionLink> list = null;
        JsonArray array = fields.getAsJsonArray("btn_lists");
        if (array != null) {
            list = new ArrayList<>();
            for (JsonElement element : array) {
                ActionLink actionLink = new Gson().fromJson(element, ActionLink.class);
                list.add(actionLink);
            }
        }
        return list;
    }

}
