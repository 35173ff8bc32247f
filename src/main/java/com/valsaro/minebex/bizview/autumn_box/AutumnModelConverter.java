package com.valsaro.minebex.bizview.autumn_box;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.bizview.model.BizModel;

import java.util.Map;

/**
 * Turns one module data object of a box into a "type_autumn" list item. The item is drawn with
 * the box card its "card" field names, else with the box's first card; the template is the one
 * AutumnBoxParser.registerBoxes registered as "identifier-cardKey", and each card of the box gets
 * its own view type id (its position among the cards).
 */
public final class AutumnModelConverter {

    /**
     * Null when the box has no identifier or no cards, or "card" names no card of the box.
     */
    public static BizModel convert(JsonObject data, JsonObject box) {
        if (data == null || box == null || !box.has("identifier") || box.getAsJsonObject("cards") == null) {
            return null;
        }
        JsonObject cards = box.getAsJsonObject("cards");
        String wanted = data.has("card") && data.get("card").isJsonPrimitive() ? data.get("card").getAsString() : null;
        int index = 0;
        String cardKey = null;
        for (Map.Entry<String, JsonElement> card : cards.entrySet()) {
            if (wanted == null || wanted.equals(card.getKey())) {
                cardKey = card.getKey();
                break;
            }
            index++;
        }
        if (cardKey == null) {
            return null;
        }
        BizModel model = new BizModel();
        model.type = "type_autumn";
        model.autumnModel = new BizModel.Autumn();
        model.autumnModel.mAdId = index;
        model.autumnModel.mAdTemplateName = box.get("identifier").getAsString() + "-" + cardKey;
        model.autumnModel.data = data;
        return model;
    }
}
