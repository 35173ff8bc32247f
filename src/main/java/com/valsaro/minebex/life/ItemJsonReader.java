/*
 * Reads typed values from a cell's JSON object, using fallbacks instead of failing on absent data.
 * Each getter fetches the element through one null-tolerant lookup, checks its JSON kind, then
 * converts it. Each read form forwards to the matching get form, so both names return the same
 * result.
 */
package com.valsaro.minebex.life;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Reads values of a cell's JSON the way ItemCell reads its own fields: a null object, a missing
 * key or a value of another JSON type gives "", 0, false or null. cell is the cell being built
 * from json.
 */
public final class ItemJsonReader {

    /**
     * A null object and a missing key both come back as null, so every caller covers them with one
     * check.
     */
    private static JsonElement get(JsonObject json, String key) {
        return json == null ? null : json.get(key);
    }

    public static String getString(ItemCell<?> cell, JsonObject json, String key) {
        JsonElement e = get(json, key);
        // A number primitive gives its text, e.g. 3 gives "3"; JSON null, objects and arrays give
        // "".
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    public static String readString(ItemCell<?> cell, JsonObject json, String key) {
        return getString(cell, json, key);
    }

    public static int getInt(ItemCell<?> cell, JsonObject json, String key) {
        JsonElement e = get(json, key);
        // Gson parses a string primitive, so "12" gives 12, while a non-numeric string throws
        // NumberFormatException.
        return e != null && e.isJsonPrimitive() ? e.getAsInt() : 0;
    }

    public static int readInt(ItemCell<?> cell, JsonObject json, String key) {
        return getInt(cell, json, key);
    }

    public static boolean readBoolean(ItemCell<?> cell, JsonObject json, String key) {
        JsonElement e = get(json, key);
        // A string primitive is true only when it reads "true" ignoring case; a number such as 1
        // gives false.
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    public static JsonObject getJsonObject(ItemCell<?> cell, JsonObject json, String key) {
        JsonElement e = get(json, key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public static JsonObject readJsonObject(ItemCell<?> cell, JsonObject json, String key) {
        return getJsonObject(cell, json, key);
    }

    public static JsonArray getJsonArray(ItemCell<?> cell, JsonObject json, String key) {
        JsonElement e = get(json, key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    public static JsonArray readJsonArray(ItemCell<?> cell, JsonObject json, String key) {
        return getJsonArray(cell, json, key);
    }
}
