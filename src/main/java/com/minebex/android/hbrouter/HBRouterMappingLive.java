/*
 * Registers the single path bb/live/detail for LiveShowActivity with a null transfer map, then
 * calls HBRouter.sort; mapAction registers nothing.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.live.liveshow.LiveShowActivity;

/**
 * @Description 直播redirect注册类
 */
@Mapping(name = "default")
public final class HBRouterMappingLive implements IRouter {

    public static final void map() {
        HBExtraTypes action0 = new HBExtraTypes();
        action0.setTransfer(null);
        HBRouter.map("bb/live/detail", LiveShowActivity.class, action0, false, "4.2.0", true, "", "");
        // Runs after the only registration, so a new route must be mapped above it.
        HBRouter.sort();
    }

    public static final void mapAction() {

    }
}
