/*
 * Registers the single route "bb/vip/home" for VipActivity with a fresh HBExtraTypes whose
 * transfer is set to null, then calls HBRouter.sort.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.vip.home.VipActivity;

@Mapping(name = "default")
public final class HBRouterMappingVip implements IRouter {

    public static final void mapAction() {

    }

    public static final void map() {

        // bb/vip/home
        HBExtraTypes bb_vip_homeExtraTypes = new HBExtraTypes();
        bb_vip_homeExtraTypes.setTransfer(null);
        HBRouter.map("bb/vip/home", VipActivity.class, bb_vip_homeExtraTypes, false, "4.2.0", true, "", "");

        HBRouter.sort();
    }
}
