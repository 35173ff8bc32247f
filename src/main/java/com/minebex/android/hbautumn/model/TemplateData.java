package com.minebex.android.hbautumn.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One template: the Mustache html source, its script and its css (the meta the views are styled
 * with). Built from the template object {"html": ..., "css": ..., "js": ...}; css may come as a
 * JSON string.
 */
public final class TemplateData {

    public String template;
    public String script;
    public JsonObject meta;
    private final JsonObject source;

    public TemplateData(JsonObject source) {
        this.source = source;
        this.template = stringOf(source.get("html"));
        this.script = stringOf(source.get("js"));
        JsonElement css = source.get("css");
        if (css != null && css.isJsonPrimitive()) {
            css = new JsonParser().parse(css.getAsString());
        }
        this.meta = css != null && css.isJsonObject() ? css.getAsJsonObject() : new JsonObject();
    }

    private static String stringOf(JsonElement element) {
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /**
     * The template in the form it is saved in, {name: template}, as JSON text.
     */
    public String getContent(String name) {
        JsonObject content = new JsonObject();
        content.add(name, source);
        return content.toString();
    }
}
