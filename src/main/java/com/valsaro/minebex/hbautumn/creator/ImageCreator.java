/*
 * Creates an ImageView for a node, records its identity tags and registers it with the binder.
 * Binding hands the node to ImageStyle to style the view.
 */
package com.valsaro.minebex.hbautumn.creator;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbautumn.binder.AutumnViewBinder;
import com.valsaro.minebex.hbautumn.style.ImageStyle;

/**
 * 对应图片元素
 */
public class ImageCreator extends BaseCreator<ImageView> {

    public ImageCreator() {
        // 引用 Nuwa 的 Hack 类，从不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ImageView createView(ViewGroup parent, JsonObject node, AutumnViewBinder binder) {
        return createImageView(parent, node, binder);
    }

    @Override
    public void bindView(ImageView view, JsonObject node, JsonObject extras) {
        bindImageView(view, node, extras);
    }

    public ImageView createImageView(ViewGroup parent, JsonObject node, AutumnViewBinder binder) {
        String key = node.get("key").getAsString();
        ImageView view = new ImageView(parent.getContext());
        applyAttributes(view, node);
        binder.registerView(key, view);
        return view;
    }

    /**
     * Unlike the text and container creators, no background style is applied here, only
     * ImageStyle.
     */
    public void bindImageView(ImageView view, JsonObject node, JsonObject extras) {
        ImageStyle.apply(view, node);
    }
}
