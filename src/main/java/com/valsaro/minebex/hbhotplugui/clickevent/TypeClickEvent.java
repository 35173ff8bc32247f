/*
 * Holds a "type" string read from the JSON, which must be present or construction throws. isValid
 * always returns false, and EventCenter has no branch for this type.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonObject;

public class TypeClickEvent extends ClickEvent {

    public TypeClickEvent(JsonObject json) {
        super(json);
        type = json.get("type").getAsString();
    }

    @Override
    public boolean isValid() {
        return false;
    }

    public String type;
}
