/*
 * Builds a FlexboxLayout for a container node and recursively builds its children, looking up each
 * child's tag in the shared registry. Every view in the subtree registers into the same binder
 * passed down from the caller. Binding applies only the node's background style to the container.
 */
package com.valsaro.minebex.hbautumn.creator;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbautumn.binder.AutumnViewBinder;
import com.valsaro.minebex.hbautumn.creator.registry.ComponentRegistry;
import com.valsaro.minebex.hbautumn.style.BackgroundStyle;

/**
 * flexbox容器
 */
public class FlexboxCreator extends BaseCreator<FlexboxLayout> {

    private static final String TAG = FlexboxCreator.class.getSimpleName();

    public FlexboxCreator() {
        // 引用 Nuwa 的 Hack 类，从不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public FlexboxLayout createView(ViewGroup parent, JsonObject node, AutumnViewBinder binder) {
        return createFlexbox(parent, node, binder);
    }

    @Override
    public void bindView(FlexboxLayout viewGroup, JsonObject node, JsonObject extras) {
        bindFlexbox(viewGroup, node, extras);
    }

    public FlexboxLayout createFlexbox(ViewGroup parent, JsonObject node, AutumnViewBinder binder) {
        String key = node.get("key").getAsString();
        FlexboxLayout layout = new FlexboxLayout(parent.getContext());
        applyAttributes(layout, node);
        binder.registerView(key, layout);

        // getAsJsonArray returns null when children is absent, so a leaf flexbox is allowed. A
        // child that isn't a JSON object fails the cast.
        JsonArray children = node.getAsJsonArray("children");

        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                JsonObject child = (JsonObject) children.get(i);
                String childTag = child.get("tag").getAsString();
                // Each child's creator recurses the same way, so nested containers are built
                // depth-first in array order. A tag with no registered creator is logged and
                // skipped, and its siblings are still built.
                ViewCreator creator = ComponentRegistry.getInstance().get(childTag);
                if (creator != null) {
                    View childView = creator.createView(layout, child, binder);
                    layout.addView(childView);
                } else {
                    Log.e(TAG, "Autumn ViewCreator unregister");
                }
            }
        }

        return layout;
    }

    public void bindFlexbox(FlexboxLayout viewGroup, JsonObject node, JsonObject extras) {
        BackgroundStyle.apply(viewGroup, node);
    }
}
