package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Builds the click event an action JSON describes, chosen by its "type": open, post, get, alert
 * and toast get their own event classes; any other named type gives a TypeClickEvent. A null
 * action or one without a type gives null.
 */
public final class ClickEventParser {

    private static boolean isBuyMore(JsonObject json) {
        JsonElement name = json.get("name");
        return name != null && name.isJsonPrimitive() && BuyMoreClickEvent.NAME.equals(name.getAsString());
    }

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
                if (isBuyMore(json)) {
                    return new BuyMoreClickEvent(json, 1);
                }
                return new RequestClickEvent(json, 1);
            case CT_GET:
                if (isBuyMore(json)) {
                    return new BuyMoreClickEvent(json, 0);
                }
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
