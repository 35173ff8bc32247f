/*
 * Inflates a vertically scrolling container from a layout resource and places the node's children
 * in the LinearLayout inside it. Each child comes from the creator registered for its tag,
 * registers into the caller's binder and recurses depth-first. Binding applies the background and
 * scroll styles to the ScrollView.
 */
package com.valsaro.minebex.hbautumn.creator;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbautumn.binder.AutumnViewBinder;
import com.valsaro.minebex.hbautumn.creator.registry.ComponentRegistry;
import com.valsaro.minebex.hbautumn.style.BackgroundStyle;
import com.valsaro.minebex.hbautumn.style.ScrollStyle;

/**
 * 垂直滑动控件
 */
public class VerticalScrollCreator extends BaseCreator<ScrollView> {

    private static final String TAG = VerticalScrollCreator.class.getSimpleName();

    public VerticalScrollCreator() {
        // 引用 Nuwa 的 Hack 类，从不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ScrollView createView(ViewGroup parent, JsonObject node, AutumnViewBinder binder) {
        return createVerticalScroll(parent, node, binder);
    }

    @Override
    public void bindView(ScrollView view, JsonObject node, JsonObject extras) {
        bindVerticalScroll(view, node, extras);
    }

    public ScrollView createVerticalScroll(ViewGroup parent, JsonObject node, AutumnViewBinder binder) {
        String key = node.get("key").getAsString();
        // Inflation takes the parent's layout params without attaching the view. The caller adds
        // the returned view.
        ScrollView view = (ScrollView) LayoutInflater.from(
                parent.getContext()).inflate(R.layout.view_autumn_vscrollview, parent,
                false);
        applyAttributes(view, node);
        binder.registerView(key, view);
        // A ScrollView may host only one direct child, so children are added to this inner
        // LinearLayout. The resource must hold a LinearLayout with this id.
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.template_autumn_vscrollview_flex_container);

        JsonArray children = node.getAsJsonArray("children");

        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                JsonObject child = (JsonObject) children.get(i);
                String childTag = child.get("tag").getAsString();
                // A child tag with no creator is logged and skipped. The inner layout is passed as
                // parent, so nested inflating creators get LinearLayout params.
                ViewCreator creator = ComponentRegistry.getInstance().get(childTag);
                if (creator != null) {
                    View childView = creator.createView(linearLayout, child, binder);
                    linearLayout.addView(childView);
                } else {
                    Log.e(TAG, "Autumn ViewCreator unregister");
                }
            }
        }

        return view;
    }

    public void bindVerticalScroll(ScrollView view, JsonObject node, JsonObject extras) {
        BackgroundStyle.apply(view, node);
        ScrollStyle.apply(view, node);
    }
}
