/*
 * Base model for one row of the hot-plug list, parsed from a JSON object that may hold a cell id,
 * a field map, a background colour and a click action. Subclasses read their display data through
 * the typed field helpers, which return "", false, 0 or null instead of throwing when a key is
 * missing or holds the wrong JSON kind. The click action is parsed once at construction, and
 * isClickable reports whether it exists and passes its own validity check. Cells made in code
 * without JSON keep fields null, so every helper returns its default.
 */
package com.valsaro.minebex.hbhotplugui.cell;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventParser;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Cell model item.
 */
public class ItemCell<T> extends MineBexBaseModel {
    public String cellId;
    protected JsonObject fields;
    /**
     * Null when the JSON has no "action" object.
     */
    protected ClickEvent mClickEvent;
    public T mBizData;
    /**
     * Row background as an RGB int; negative means the row keeps its layout's background.
     */
    public int mBackgroundColor = -1;
    /**
     * Set through the CellList constructor or setParent; the JSON constructor leaves it null.
     */
    private CellList mParent = null;

    public ItemCell(CellList parent) {
        mParent = parent;
    }

    public ItemCell(JsonObject json) {
        if (json.has("cell_id")) {
            cellId = json.get("cell_id").getAsString();
        }

        // "properties" wins when both members are present. getAsJsonObject throws if the chosen
        // value is not an object.
        if (json.has("properties")) {
            fields = json.getAsJsonObject("properties");
        } else if (json.has("fields")) {
            fields = json.getAsJsonObject("fields");
        }

        // The row background arrives as an int colour in the fields; without one it stays -1.
        JsonElement background = getFieldElement("background_color");
        // Only a JSON number is taken; a string such as "#FFFFFF" is ignored and the default -1
        // stays.
        if (background != null && background.isJsonPrimitive() && background.getAsJsonPrimitive().isNumber()) {
            mBackgroundColor = background.getAsInt();
        }

        // Returns null when "action" is missing, but throws ClassCastException if "action" is
        // present and not an object.
        JsonObject clickActionJson = json.getAsJsonObject("action");
        if (clickActionJson != null) {
            // The event is kept even if it fails isValid, so getClickEvent can return an event
            // that isClickable rejects.
            mClickEvent = ClickEventParser.parse(clickActionJson);
        }
    }

    public void setParent(CellList parent) {
        mParent = parent;
    }

    public CellList getParent() {
        return mParent;
    }

    public void setBizData(T bizData) {
        mBizData = bizData;
    }


    public ClickEvent getClickEvent() {
        return mClickEvent;
    }

    public boolean isClickable() {
        return mClickEvent != null && mClickEvent.isValid();
    }

    public ItemCell() {
        super();
    }

    protected String getStringValueFromFields(String key) {
        // Any primitive is read as text, so the number 3 comes back as "3"; objects, arrays and
        // JSON null give "".
        return fields != null && fields.get(key) != null && fields.get(key).isJsonPrimitive() ? fields.get(key).getAsString() : "";
    }

    protected boolean getBooleanValueFromFields(String key) {
        // A string primitive is parsed, so "true" gives true and any other text gives false; the
        // number 1 also gives false.
        return fields != null && fields.get(key) != null && fields.get(key).isJsonPrimitive() ? fields.get(key).getAsBoolean() : false;
    }

    protected int getIntValueFromFields(String key) {
        // A numeric string such as "12" gives 12, but non-numeric text such as "abc" throws
        // NumberFormatException.
        return fields != null && fields.get(key) != null && fields.get(key).isJsonPrimitive() ? fields.get(key).getAsInt() : 0;
    }

    /**
     * Two shapes are accepted. An object whose subKey holds a primitive, e.g.
     * {"title":{"text":"Hi"}} with subKey "text", gives "Hi"; a bare primitive at key is returned
     * whole and subKey is ignored.
     */
    protected String getHtmlStringValueFromFields(String key, String subKey) {
        if (fields != null && fields.get(key) != null) {
            JsonElement element = fields.get(key);
            if (element != null) {
                if (element.isJsonObject()) {
                    JsonObject obj = element.getAsJsonObject();
                    if (obj.get(subKey) != null && obj.get(subKey).isJsonPrimitive())
                        return obj.get(subKey).getAsString();
                } else if (element.isJsonPrimitive()) {
                    return element.getAsString();
                }
            }
        }
        return "";
    }

    /**
     * Like getHtmlStringValueFromFields; with acceptString false a plain primitive at key gives ""
     * and only the object's subKey is read.
     */
    protected String getValueByStringOrObjectField(String key, String subKey, boolean acceptString) {
        JsonElement element = getFieldElement(key);
        // With acceptString true this gives the same result as getHtmlStringValueFromFields.
        if (element != null && (acceptString || element.isJsonObject())) {
            return getHtmlStringValueFromFields(key, subKey);
        }
        return "";
    }

    /**
     * The int counterpart of getHtmlStringValueFromFields; anything else gives 0.
     */
    protected int getHtmlIntValueFromFields(String key, String subKey) {
        JsonElement element = getFieldElement(key);
        if (element != null && element.isJsonObject()) {
            // An object without subKey leaves element null, which gives 0; a bare primitive at key
            // is read directly. For example, {"size":{"v":4}} with subKey "v" gives 4.
            element = element.getAsJsonObject().get(subKey);
        }
        return element != null && element.isJsonPrimitive() ? element.getAsInt() : 0;
    }

    /**
     * The raw value at key, or null when the key or the fields are missing.
     */
    public JsonElement getFieldElement(String key) {
        // A JSON null value comes back as JsonNull, not as Java null.
        return fields != null ? fields.get(key) : null;
    }

    protected JsonObject getJsonObjectFromFields(String key) {
        // The sub-object is the same instance held in fields, so changing it changes this cell's
        // data; getJsonArrayFromFields below behaves the same.
        return fields != null && fields.get(key) != null && fields.get(key).isJsonObject() ? fields.get(key).getAsJsonObject() : null;
    }

    protected JsonArray getJsonArrayFromFields(String key) {
        return fields != null && fields.get(key) != null && fields.get(key).isJsonArray() ? fields.get(key).getAsJsonArray() : null;
    }
}
