/*
 * Routes the pintuan ad key to the pintuan home through HBRouter with a fixed URI instead of an
 * Intent, then records an entrance-click analytics event. The Ads argument is ignored.
 */
package com.valsaro.minebex.tuan.ads;

import android.content.Context;

import cn.jiajixin.nuwa.Hack;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ads.JumpHandler;

import java.util.HashMap;
import java.util.Map;

public class PintuanAds extends JumpHandler {
    public static String key = "bb/pintuan";

    public PintuanAds() {
        // Reference kept for hotfix class verification
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads data, Context context) {
        // Navigation starts before the analytics event is sent. No Activity cast is needed, since
        // HBRouter is given the plain Context.
        HBRouter.open(context, "minebex://bb/pintuan/home");

        Map<String, String> map = new HashMap<String, String>();
        map.put("拼团入口","拼团入口的点击");
        AnalyticsUtils.onEventWithMap("kPintuanEntranceClick",map);
    }
}
