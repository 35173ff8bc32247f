package com.minebex.android.hbautumn.support;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minebex.android.hbautumn.template.TemplateManager;
import com.minebex.android.hbautumn.util.TemplateStore;

/**
 * The templates kept on this device (the template store that TemplateManager.save writes, e.g. the debug page's
 * saved templates), read as a template set in the form the API sends it: {"templates": {name: template, ...}}.
 */
public final class LocalStorage {

    private LocalStorage() {
    }

    /**
     * The stored template of that name; an empty name reads every stored template. Names not stored give an empty
     * set.
     */
    public static String read(Context context, String name) {
        TemplateManager manager = TemplateManager.getInstance();
        if (manager.store == null) {
            manager.store = TemplateStore.create(context);
        }
        JsonObject templates = new JsonObject();
        for (String stored : manager.store.names()) {
            if (TextUtils.isEmpty(name) || name.equals(stored)) {
                templates.add(stored, new JsonParser().parse(manager.store.get(stored)));
            }
        }
        JsonObject set = new JsonObject();
        set.add("templates", templates);
        return set.toString();
    }
}
