/*
 * Creates a plain Button for a node, tags it with the node's identity and registers it with the
 * binder under the node's key.
 */
package com.valsaro.minebex.hbautumn.creator;

import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.hbautumn.binder.AutumnViewBinder;

/**
 * 对应按钮元素
 */
public class ButtonCreator extends BaseCreator<Button> {

    public ButtonCreator() {
        // 引用 Nuwa 的 Hack 类，从不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Button createView(ViewGroup parent, JsonObject node, AutumnViewBinder binder) {
        return createButton(parent, node, binder);
    }

    @Override
    public void bindView(Button view, JsonObject node, JsonObject extras) {
        bindButton(view, node, extras);
    }

    /**
     * key is read before the view is created, so a node without a key fails before any view
     * exists. The binder should be the one used for the whole tree, since every creator in that
     * tree registers into it.
     */
    public Button createButton(ViewGroup parent, JsonObject node, AutumnViewBinder binder) {
        String key = node.get("key").getAsString();
        Button view = new Button(parent.getContext());
        applyAttributes(view, node);
        binder.registerView(key, view);
        return view;
    }

    public void bindButton(Button view, JsonObject node, JsonObject extras) {
    }
}
