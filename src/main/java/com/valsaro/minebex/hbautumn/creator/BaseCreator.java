/*
 * Base for the view creators, providing the shared step that records a node's identity on its
 * view.
 */
package com.valsaro.minebex.hbautumn.creator;

import android.view.View;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;

/**
 * ViewCreator的抽象基类
 */
public abstract class BaseCreator<T extends View> implements ViewCreator<T> {

    public BaseCreator() {
        // 引用 Nuwa 的 Hack 类，从不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores key, class and tag as view tags under fixed ids, and later steps read them back
     * (TextCreator reads the tag). Each of the three fields must be a present string, or this
     * throws.
     */
    protected static void applyAttributes(View view, JsonObject node) {

        String key = node.get("key").getAsString();
        String cls = node.get("class").getAsString();
        String tag = node.get("tag").getAsString();

        view.setTag(R.id.autumn_key, key);
        view.setTag(R.id.autumn_css_class, cls);
        view.setTag(R.id.autumn_tag, tag);
    }
}
