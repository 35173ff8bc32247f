package com.minebex.android.hbautumn.template;

import android.content.Context;

import com.minebex.android.hbautumn.model.TemplateData;
import com.minebex.android.hbautumn.util.TemplateStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Templates by name. Templates handed in by pages are kept in memory; saved ones also go to the
 * store, which AutumnInitializer sets up, and are read back from it when memory lacks them.
 * Template sets are JSON objects mapping a name to {"html", "css", "js"}.
 */
public final class TemplateManager {

    public static final Map<String, TemplateData> templates = new ConcurrentHashMap<>();

    private static final TemplateManager INSTANCE = new TemplateManager();

    public Context context;
    public TemplateStore store;

    public static TemplateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds every template of the set to memory; a name already present is replaced. Entries that
     * are not objects are skipped.
     */
    public void addTemplate(JsonObject templateSet) {
        if (templateSet == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : templateSet.entrySet()) {
            if (entry.getValue() != null && entry.getValue().isJsonObject()) {
                templates.put(entry.getKey(), new TemplateData(entry.getValue().getAsJsonObject()));
            }
        }
    }

    /**
     * Adds the set to memory and writes each template to the store.
     */
    public void save(JsonObject templateSet) {
        addTemplate(templateSet);
        if (store == null || templateSet == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : templateSet.entrySet()) {
            if (entry.getValue() != null && entry.getValue().isJsonObject()) {
                store.put(entry.getKey(), entry.getValue().toString());
            }
        }
    }

    /**
     * Memory first, then the store; defaultData when neither holds the name.
     */
    public TemplateData getTemplate(Context context, String name, TemplateData defaultData) {
        if (name == null) {
            return defaultData;
        }
        TemplateData data = templates.get(name);
        if (data != null) {
            return data;
        }
        TemplateStore templateStore = store;
        if (templateStore == null && context != null) {
            templateStore = store = TemplateStore.create(context);
        }
        if (templateStore != null) {
            String content = templateStore.get(name);
            if (content != null) {
                data = new TemplateData(new JsonParser().parse(content).getAsJsonObject());
                templates.put(name, data);
                return data;
            }
        }
        return defaultData;
    }

    /**
     * Names in memory and in the store, sorted.
     */
    public String[] getTemplateNames(Context context) {
        Set<String> names = new TreeSet<>(templates.keySet());
        if (store == null && context != null) {
            store = TemplateStore.create(context);
        }
        if (store != null) {
            names.addAll(store.names());
        }
        return names.toArray(new String[0]);
    }
}
