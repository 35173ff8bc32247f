package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Builds the click event an action JSON describes, chosen by its "type": open, post, get, alert
 * and toast get their own event classes; any other named type gives a TypeClickEvent. A null
 * action or one without a type gives null.
 */
public final class ClickEventParser {

    public static ClickEvent parse(JsonObject json) {
        if (json == null) {
            return null;
        }
        JsonElement typeElement = json.get("type");
        if (typeElement == null || !typeElement.isJsonPrimitive()) {
            return null;
        }
        switch (ClickEventType.getCellTypeByDesc(typeElement.getAsString())) {
            case CT_OPEN:
                return new OpenUrlClickEvent(json);
            case CT_POST:
                return new RequestClickEvent(json, 1);
            case CT_GET:
                return new RequestClickEvent(json, 0);
            case CT_ALERT:
                return new DialogClickEvent(json);
            case CT_TOAST:
                return new ToastClickEvent(json);
            default:
                return new TypeClickEvent(json);
        }
    }
}
