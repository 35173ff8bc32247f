/*
 * A Weex component that shows a hotspot image. Its host view is a HotspotImageView stretched with
 * FIT_XY. The hotads property arrives as a JSON string and is parsed into Ads. The ad's img is
 * then loaded into the view with a loading-banner placeholder, and the whole Ads object is handed
 * to the view as its data.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.widget.ImageView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.views.HotspotImageView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * 热点图
 */

public class HBWXHotSpotImage extends WXComponent<HotspotImageView> {

    public HBWXHotSpotImage(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean lazy) {
        super(instance, dom, parent, lazy);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected HotspotImageView initComponentHostView(Context context) {
        HotspotImageView imageView = new HotspotImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @WXComponentProp(name = "hotads")
    public void hotads(String hotads) {
        Ads ads = JsonUtils.fromJsonClass(hotads, Ads.class);
        // mHost is the view built by initComponentHostView. The load starts before setData, so the
        // placeholder stays visible until the image arrives.
        ImageLoader.with(getContext()).load(ads.img).placeholder(R.drawable.img_loading_banner).into(mHost);
        mHost.setData(ads);
    }

}
