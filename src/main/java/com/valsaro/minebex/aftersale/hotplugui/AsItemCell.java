/*
 * Builds an after-sale cell from one JSON payload: an optional cell id, a fields object, and an
 * optional click event parsed from "action".
 */
package com.valsaro.minebex.aftersale.hotplugui;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.RefundItemModel;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventParser;

public class AsItemCell extends ItemCell<RefundItemModel> {

    public AsItemCell(JsonObject sourcePayload) {
        super();
        if (sourcePayload.has("cell_id")) {
            cellId = sourcePayload.get("cell_id").getAsString();
        }

        // Fields sit under "properties" or "fields", otherwise the payload itself holds them
        if (sourcePayload.has("properties")) {
            // "properties" is checked first, so it wins when both keys exist; either value must be
            // a JSON object.
            fields = sourcePayload.getAsJsonObject("properties");
        } else if (sourcePayload.has("fields")) {
            fields = sourcePayload.getAsJsonObject("fields");
        } else {
            fields = sourcePayload;
        }

        // A missing "action" gives null here, so no click event is set.
        JsonObject event = sourcePayload.getAsJsonObject("action");
        if (event != null) {
            mClickEvent = ClickEventParser.parse(event);
        }
    }
}
