/*
 * Supplies ViewPager pages from a JSON array. Each page is wrapped in a FrameLayout and built by
 * the creator registered for the item's tag. With two or more items the count is near endless and
 * positions wrap back onto the array, so paging loops. A single item gives one fixed page.
 */
package com.valsaro.minebex.hbautumn.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbautumn.binder.AutumnViewBinder;
import com.valsaro.minebex.hbautumn.creator.ViewCreator;
import com.valsaro.minebex.hbautumn.creator.registry.ComponentRegistry;
import com.valsaro.minebex.hbautumn.style.LayoutStyle;

/**
 * ViewPager适配器，多于一项时可无限轮播
 */
public class AutumnPagerAdapter extends PagerAdapter {

    private JsonArray items;
    private JsonObject extras;
    private Context context;

    public AutumnPagerAdapter(Context context, JsonArray items, JsonObject extras) {
        this.context = context;
        this.items = items;
        this.extras = extras;
        // 引用 Nuwa 的 Hack 类，从不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        if (items == null || items.size() == 0)
            return 0;
        else {
            // Integer.MAX_VALUE pages keep the pager scrolling, and instantiateItem wraps
            // positions with a modulo. For example, with 3 items, position 7 maps to item 1.
            return items.size() != 1 ? Integer.MAX_VALUE : 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        JsonObject node = items.get(position % items.size()).getAsJsonObject();
        FrameLayout layout = (FrameLayout) LayoutInflater.from(container.getContext())
                .inflate(R.layout.view_autumn_lv_item, container, false);
        String tag = node.get("tag").getAsString();
        ViewCreator creator = ComponentRegistry.getInstance().get(tag);
        // Each page gets its own binder built from extras. extras also supply the layout styles,
        // so every page shares one style source.
        AutumnViewBinder binder = new AutumnViewBinder(context, extras);
        View view = creator.createView(layout, node, binder);
        LayoutStyle.applyStyles(view, extras);
        layout.addView(view);

        // The page is attached before binding and then returned as the key object.
        // isViewFromObject compares that key by identity, and destroyItem removes it.
        container.addView(layout);
        binder.bindNode(node);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
