package com.minebex.android.hbautumn.element.factory;

import com.minebex.android.hbautumn.element.ItemView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The element types by tag. The built-in ones are registered by ItemView's package; a
 * TemplateCache given to AutumnManager.Builder adds its own. A tag with no type is built as a
 * container.
 */
public final class ItemFactory {

    public static final class Holder {
        private static final ItemFactory INSTANCE = new ItemFactory();

        public static ItemFactory getInstance() {
            return INSTANCE;
        }
    }

    private final Map<String, ItemView> items = new ConcurrentHashMap<>();
    private final ItemView container;

    private ItemFactory() {
        container = ItemView.builtIn(this);
    }

    /**
     * A later registration of the same tag replaces the earlier one.
     */
    public void addFactory(String tag, ItemView item) {
        items.put(tag, item);
    }

    public ItemView find(String tag) {
        ItemView item = tag == null ? null : items.get(tag);
        return item != null ? item : container;
    }

    public ItemView create(JsonObject json) {
        JsonElement tag = json.get("tag");
        return find(tag == null || tag.isJsonNull() ? null : tag.getAsString());
    }
}
