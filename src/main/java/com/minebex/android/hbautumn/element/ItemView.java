package com.minebex.android.hbautumn.element;

import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.R;
import com.minebex.android.hbautumn.element.factory.ItemFactory;
import com.minebex.android.hbautumn.view.JsonBindable;
import com.minebex.android.hbautumn.viewholder.JsonViewBinder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Builds the view of one element type (tag) of the template node tree and styles it. Instances are
 * shared through ItemFactory, so they keep no per-view state.
 */
public abstract class ItemView {

    /**
     * Builds the view of the node (and of its children, for containers) and registers it with the
     * binder under the node's "key".
     */
    public abstract View createView(ViewGroup parent, JsonObject data, JsonViewBinder binder);

    /**
     * Applies the type's own css properties; ViewUtils has already applied size, margin, padding
     * and background. data is the template's css.
     */
    public abstract void applyStyles(View view, JsonObject styles, JsonObject data);

    /**
     * Shows the node's data on a view that takes data.
     */
    public void bindView(View view, JsonObject data) {
        if (view instanceof JsonBindable) {
            ((JsonBindable) view).bindData(data);
        }
    }

    /**
     * Registers the built-in element types with the factory and returns the container type, which
     * also serves tags that have no type.
     */
    public static ItemView builtIn(ItemFactory factory) {
        ItemView container = new ContainerItem(false);
        ItemView text = new TextItem();
        for (String tag : new String[]{"div", "li"}) {
            factory.addFactory(tag, container);
        }
        for (String tag : new String[]{"span", "p", "a", "button"}) {
            factory.addFactory(tag, text);
        }
        factory.addFactory("img", new ImageItem());
        factory.addFactory("ul", new ListItem());
        factory.addFactory("framelayout", new ContainerItem(true));
        factory.addFactory("HScrollView", new ScrollItem(true));
        factory.addFactory("VScrollView", new ScrollItem(false));
        return container;
    }

    /**
     * Marks the view with the node's key, css class and tag (ViewUtils styles by them) and
     * registers it with the binder.
     */
    protected static void register(View view, JsonObject data, JsonViewBinder binder) {
        markView(view, data);
        binder.register(data.get("key").getAsString(), view);
    }

    static void markView(View view, JsonObject data) {
        view.setTag(R.id.autumn_key, stringOf(data, "key"));
        view.setTag(R.id.autumn_css_class, stringOf(data, "class"));
        view.setTag(R.id.autumn_tag, stringOf(data, "tag"));
    }

    private static String stringOf(JsonObject data, String name) {
        JsonElement element = data.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /**
     * Builds every child node with the item its tag names and adds it to the group, in order.
     */
    protected static void createChildren(ViewGroup group, JsonObject data, JsonViewBinder binder) {
        JsonArray children = data.getAsJsonArray("children");
        if (children == null) {
            return;
        }
        ItemFactory factory = ItemFactory.Holder.getInstance();
        for (int i = 0; i < children.size(); i++) {
            JsonObject child = children.get(i).getAsJsonObject();
            View childView = factory.create(child).createView(group, child, binder);
            markView(childView, child);
            group.addView(childView);
        }
    }
}
