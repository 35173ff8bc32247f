/*
 * Creates a TextView for text nodes. At bind time it adjusts the view by its tag and then applies
 * the background and text styles. The tag is read back from the view tag set at creation, so
 * bindTextView relies on createTextView having run on the same view.
 */
package com.valsaro.minebex.hbautumn.creator;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbautumn.binder.AutumnViewBinder;
import com.valsaro.minebex.hbautumn.style.BackgroundStyle;
import com.valsaro.minebex.hbautumn.style.TextStyle;

/**
 * 对应文本元素
 */
public class TextCreator extends BaseCreator<TextView> {

    public TextCreator() {
        // 引用 Nuwa 的 Hack 类，从不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public TextView createView(ViewGroup parent, JsonObject node, AutumnViewBinder binder) {
        return createTextView(parent, node, binder);
    }

    @Override
    public void bindView(TextView view, JsonObject node, JsonObject extras) {
        bindTextView(view, node, extras);
    }

    public TextView createTextView(ViewGroup parent, JsonObject node, AutumnViewBinder binder) {
        String key = node.get("key").getAsString();
        TextView view = new TextView(parent.getContext());
        applyAttributes(view, node);
        binder.registerView(key, view);
        return view;
    }

    public void bindTextView(TextView view, JsonObject node, JsonObject extras) {

        // getLayoutParams is null until the view has params, so a p view must already be in a
        // parent before binding. Tags other than p and span get neither adjustment.
        String tag = (String) view.getTag(R.id.autumn_tag);
        if ("p".equals(tag)) {
            // p元素占满父容器的宽度
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if ("span".equals(tag)) {
            // span元素单行显示，超出部分以省略号结尾
            view.setMaxLines(1);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Background is applied before text styles, and both read from the node, not from extras.
        BackgroundStyle.apply(view, node);
        TextStyle.apply(view, node);
    }
}
