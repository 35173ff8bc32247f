/*
 * Pushes a JSON node tree into views registered by key. bindNode walks the tree depth-first, and
 * for each node whose "key" was registered through registerView, bindView fills that view from the
 * node according to its widget type and wires any "onclick" script to the shared JsEngine. Views
 * must be registered before bindNode runs, and the template object is only handed through to text
 * styling.
 */
package com.valsaro.minebex.hbautumn.binder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbautumn.util.InlineTags;
import com.valsaro.minebex.hbautumn.creator.callback.StringCallback;
import com.valsaro.minebex.hbautumn.style.TextStyle;
import com.valsaro.minebex.hbautumn.view.AutumnBannerView;
import com.valsaro.minebex.hbautumn.js.JsEngine;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Autumn 数据绑定工具类
 */
public class AutumnViewBinder {


    private Context context;
    /**
     * Maps a node's "key" to its view; registering the same key again replaces the earlier view.
     */
    private Map<String, View> views;
    private JsonObject template;
    public AutumnViewBinder(Context context, JsonObject template) {
        this.context = context;
        this.template = template;
        views = new HashMap<>();
    }

    public void registerView(String key, View view) {
        views.put(key, view);
    }

    public void bindNode(JsonObject node) {
        if (node == null) return;

        // Each visited node is expected to carry string "key" and "tag" members. The node's own
        // view is bound before the checks below, so a ViewPager or inline node still gets its own
        // data and only its children are skipped.
        String key = node.get("key").getAsString();
        if (views.containsKey(key)) {
            bindView(views.get(key), node);
        }

        /*
         * ViewPager 特殊处理，AutumnViewBinder 不再对其孩子做数据绑定
         */
        String tag = node.get("tag").getAsString();
        if ("ViewPager".equals(tag)) return;

        JsonArray children = node.getAsJsonArray("children");
        if (children == null) return;

        // When InlineTags.isInlineTag reports the node as inline, its children are not visited one
        // by one.
        if (InlineTags.isInlineTag(node)) return;

        int count = children.size();
        for (int i = 0; i < count; i++) {
            // Children are visited in array order, and each must be a JSON object or the cast
            // fails.
            bindNode((JsonObject) children.get(i));
        }
    }

    private void bindView(View v, JsonObject node) {
        if (v instanceof TextView) {
            TextStyle.applyText((TextView) v, node, template);
        } else if (v instanceof ImageView) {
            // Image nodes carry the image source in "data"; it is loaded fit-centre with no
            // placeholder.
            String src = node.get("data").getAsString();
            ImageLoader.with(context).load(src).noplaceholder().fitCenter().into((ImageView) v);
        } else if (v instanceof Button) {
            String text = node.get("data").getAsString();
            ((Button) v).setText(text);
        } else if (v instanceof AutumnBannerView) {
            // A banner node's "children" array becomes its list of pages.
            JsonArray children = node.getAsJsonArray("children");
            AutumnBannerView avp = (AutumnBannerView) v;
            avp.setItems(children);
        } else if (v instanceof StringCallback) {
            String text = node.get("data").getAsString();
            ((StringCallback) v).onResult(text);
        }
        // The script text is captured now and run through JsEngine.execute on each tap, which does
        // nothing until the engine has been initialized.
        if (node.has("onclick")) {
            final String onclick = node.get("onclick").getAsString();
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JsEngine.getInstance().execute(onclick);
                }
            });
        }
    }
}
