/*
 * Builds a FrameLayout for a container node and fills it by creating each child through the
 * creator registered for that child's tag. Children stack in array order, so later children draw
 * over earlier ones. Binding sets only the background style.
 */
package com.valsaro.minebex.hbautumn.creator;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbautumn.binder.AutumnViewBinder;
import com.valsaro.minebex.hbautumn.creator.registry.ComponentRegistry;
import com.valsaro.minebex.hbautumn.style.BackgroundStyle;

/**
 * 对应Frame容器
 */
public class FrameCreator extends BaseCreator<FrameLayout> {

    private static final String TAG = FrameCreator.class.getSimpleName();

    public FrameCreator() {
        // 引用 Nuwa 的 Hack 类，从不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public FrameLayout createView(ViewGroup parent, JsonObject node, AutumnViewBinder binder) {
        return createFrameLayout(parent, node, binder);
    }

    @Override
    public void bindView(FrameLayout viewGroup, JsonObject node, JsonObject extras) {
        bindFrameLayout(viewGroup, node, extras);
    }

    public FrameLayout createFrameLayout(ViewGroup parent, JsonObject node, AutumnViewBinder binder) {
        String key = node.get("key").getAsString();
        FrameLayout layout = new FrameLayout(parent.getContext());

        applyAttributes(layout, node);
        binder.registerView(key, layout);

        // An absent children field gives null and leaves the frame empty. Each child present must
        // be an object with a string tag.
        JsonArray children = node.getAsJsonArray("children");

        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                JsonObject child = (JsonObject) children.get(i);
                String childTag = child.get("tag").getAsString();
                // An unregistered child tag is logged and dropped rather than aborting the tree.
                // Registered children recurse with the same binder.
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

    public void bindFrameLayout(FrameLayout viewGroup, JsonObject node, JsonObject extras) {
        BackgroundStyle.apply(viewGroup, node);
    }
}
