/*
 * Builds and styles the banner component. createView makes an AutumnBannerView, applies its
 * attributes and registers it with the binder under the element's "key". bindView later casts the
 * view back and applies background and banner settings.
 */
package com.valsaro.minebex.hbautumn.creator;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbautumn.binder.AutumnViewBinder;
import com.valsaro.minebex.hbautumn.style.BackgroundStyle;
import com.valsaro.minebex.hbautumn.view.AutumnBannerView;

public class ViewPagerBuilder extends BaseCreator {
    @Override
    public void bindView(View view, JsonObject attributes, JsonObject styles) {
        // The cast assumes the view came from createView2; any other view type throws
        // ClassCastException.
        bindViewPager((AutumnBannerView) view, attributes, styles);
    }

    @Override
    public View createView(ViewGroup parent, JsonObject attrs, AutumnViewBinder binder) {
        return createView2(parent, attrs, binder);
    }

    public AutumnBannerView createView2(ViewGroup parent, JsonObject attrs, AutumnViewBinder binder) {
        // attrs must hold a "key" entry; without it get returns null and getAsString throws.
        String key = attrs.get("key").getAsString();
        AutumnBannerView viewPager = new AutumnBannerView(parent.getContext());
        applyAttributes(viewPager, attrs);
        binder.registerView(key, viewPager);
        return viewPager;
    }

    public void bindViewPager(AutumnBannerView view, JsonObject attributes, JsonObject styles){
        // The background is set first from the attributes object, then the banner reads both
        // objects.
        BackgroundStyle.apply(view, attributes);
        view.applyConfig(attributes, styles);
    }
}
