package com.valsaro.minebex.hbhotplugui.cell;

import com.google.gson.JsonObject;

/**
 * Generic cell drawn from a server template ("cell_type": "autumn"): mTempleName names the
 * template, mData is the data bound into it. Both come from the cell's fields.
 */
public class HotPlugAutumnCell extends ItemCell<Object> {

    public String mTempleName;
    public JsonObject mData;

    public HotPlugAutumnCell(JsonObject json) {
        super(json);
        mTempleName = getStringValueFromFields("template_name");
        mData = getJsonObjectFromFields("template_data");
    }
}
