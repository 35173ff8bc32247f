/*
 * Registers four route paths under bb/idle/ with HBRouter, each bound to an activity class and to
 * its own HBExtraTypes with a null transfer map, then calls HBRouter.sort once after the last
 * registration; mapAction registers nothing.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.idle.category.IdleCategoryActivity;
import com.valsaro.minebex.idle.complain.ReportActivity;
import com.valsaro.minebex.idle.delivery.DeliveryActivity;
import com.valsaro.minebex.idle.post.IdlePostActivity;

/**
 * @Description 二手redirect注册类
 */
@Mapping(name = "default")
public final class HBRouterMappingIdle implements IRouter {

    public static final void map() {
        HBExtraTypes action0 = new HBExtraTypes();
        action0.setTransfer(null);
        HBRouter.map("bb/idle/report", ReportActivity.class, action0, true, "4.2.0", true, "", "");
        HBExtraTypes action1 = new HBExtraTypes();
        action1.setTransfer(null);
        HBRouter.map("bb/idle/post", IdlePostActivity.class, action1, true, "4.2.0", true, "", "");
        HBExtraTypes action2 = new HBExtraTypes();
        action2.setTransfer(null);
        // Category is the only route here that passes false as the fourth argument; the other
        // three pass true.
        HBRouter.map("bb/idle/category", IdleCategoryActivity.class, action2, false, "4.2.0", true, "", "");
        HBExtraTypes action3 = new HBExtraTypes();
        action3.setTransfer(null);
        HBRouter.map("bb/idle/delivery", DeliveryActivity.class, action3, true, "4.2.0", true, "", "");
        // New map calls belong above this line so they are registered before sort runs.
        HBRouter.sort();
    }

    public static final void mapAction() {

    }
}
