/*
 * Inflates a horizontally scrolling container from a layout resource and places the node's
 * children in the FlexboxLayout inside it. Children are created depth-first through the registry
 * and share the caller's binder. Binding applies the background style and then the scroll style to
 * the scroll view itself.
 */
package com.valsaro.minebex.hbautumn.creator;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbautumn.binder.AutumnViewBinder;
import com.valsaro.minebex.hbautumn.creator.registry.ComponentRegistry;
import com.valsaro.minebex.hbautumn.style.BackgroundStyle;
import com.valsaro.minebex.hbautumn.style.ScrollStyle;

/**
 * 水平滑动控件
 */
public class HorizontalScrollCreator extends BaseCreator<HorizontalScrollView> {

    private static final String TAG = HorizontalScrollCreator.class.getSimpleName();

    public HorizontalScrollCreator() {
        // 引用 Nuwa 的 Hack 类，从不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public HorizontalScrollView createView(ViewGroup parent, JsonObject node, AutumnViewBinder binder) {
        return createHorizontalScroll(parent, node, binder);
    }

    @Override
    public void bindView(HorizontalScrollView view, JsonObject node, JsonObject extras) {
        bindHorizontalScroll(view, node, extras);
    }

    public HorizontalScrollView createHorizontalScroll(ViewGroup parent, JsonObject node, AutumnViewBinder binder) {
        String key = node.get("key").getAsString();
        // Inflating against parent with attachToRoot false gives the view the parent's layout
        // params without adding it to the parent. The caller adds it.
        HorizontalScrollView view = (HorizontalScrollView) LayoutInflater.from(
                parent.getContext()).inflate(R.layout.view_autumn_hscrollview, parent,
                false);

        applyAttributes(view, node);
        binder.registerView(key, view);
        // Children go into this inner flex container, because a HorizontalScrollView accepts only
        // one direct child. The resource must hold a FlexboxLayout with this id, or the cast or
        // addView fails.
        FlexboxLayout flexView = (FlexboxLayout) view.findViewById(R.id.template_autumn_hscrollview_flex_container);

        JsonArray children = node.getAsJsonArray("children");

        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                JsonObject child = (JsonObject) children.get(i);
                String childTag = child.get("tag").getAsString();
                // Missing creators are logged and skipped. The flex container is passed as parent,
                // so nested creators that inflate get layout params that match it.
                ViewCreator creator = ComponentRegistry.getInstance().get(childTag);
                if (creator != null) {
                    View childView = creator.createView(flexView, child, binder);
                    flexView.addView(childView);
                } else {
                    Log.e(TAG, "Autumn ViewCreator unregister");
                }
            }
        }

        return view;
    }

    public void bindHorizontalScroll(HorizontalScrollView view, JsonObject node, JsonObject extras) {
        BackgroundStyle.apply(view, node);
        ScrollStyle.apply(view, node);
    }
}
