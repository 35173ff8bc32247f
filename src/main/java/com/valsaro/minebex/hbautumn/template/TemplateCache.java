/*
 * Caches templates by name: loadTemplates turns each member of a JSON object, holding html, css
 * and js, into an AutumnEntry, and getTemplate returns the entry for a key or null when none was
 * loaded.
 */
package com.valsaro.minebex.hbautumn.template;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbautumn.model.AutumnEntry;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TemplateCache {
    private Map<String, AutumnEntry> templates;

    public TemplateCache() {
        templates = new HashMap<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 从json中加载模板
     */
    public void loadTemplates(JsonObject templateContains) {
        // A null or empty object leaves the cache as it was; a later load adds to the entries
        // already held.
        if (templateContains == null || templateContains.entrySet().size() <= 0) {
            return;
        }
        Set<Map.Entry<String, JsonElement>> entrySet = templateContains.entrySet();

        for (Map.Entry<String, JsonElement> entry : entrySet) {
            // A missing html, css or js field throws here and ends the loop, keeping the entries
            // stored before it.
            JsonObject jsonObject = entry.getValue().getAsJsonObject();
            String html = jsonObject.get("html").getAsString();
            JsonObject css = jsonObject.get("css").getAsJsonObject();
            String js = jsonObject.get("js").getAsString();

            AutumnEntry entity = new AutumnEntry(html, css, js);
            // A name already cached is overwritten, so the last load of a template name wins.
            templates.put(entry.getKey(), entity);
        }
    }

    public AutumnEntry getTemplate(String key) {
        if (templates != null && templates.containsKey(key)) {
            return templates.get(key);
        }
        return null;
    }
}
