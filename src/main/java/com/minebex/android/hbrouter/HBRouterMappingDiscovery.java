/*
 * Registers activities from the discovery package with HBRouter, one path per activity class. For
 * each route, map() creates a new HBExtraTypes with its transfer set to null and passes it to
 * HBRouter.map together with the path and the class. HBRouter.sort() follows the last
 * registration, and mapAction() is empty.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.discovery.activity.DiscoveryBetterChoiceActivity;
import com.valsaro.minebex.discovery.activity.DiscoveryBuyHomeActivity;
import com.valsaro.minebex.discovery.activity.DiscoveryCommentListActivity;
import com.valsaro.minebex.discovery.activity.DiscoveryCommonMomentDetailActivity;
import com.valsaro.minebex.discovery.activity.DiscoveryFollowActivity;
import com.valsaro.minebex.discovery.activity.DiscoveryHomeActivity;
import com.valsaro.minebex.discovery.activity.DiscoveryHotSaleActivity;
import com.valsaro.minebex.discovery.activity.DiscoveryMomentDetailActivity;
import com.valsaro.minebex.discovery.activity.DiscoveryShopMomentActivity;

@Mapping(name = "default")
public final class HBRouterMappingDiscovery implements IRouter {

    public static final void map() {
        HBExtraTypes types;

        types = new HBExtraTypes();
        types.setTransfer(null);
        // Every route in this file passes false as the fourth argument, "4.2.0" as the version and
        // true as the sixth argument, so the registrations differ only in path and activity class.
        HBRouter.map("bb/discovery/follow", DiscoveryFollowActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/discovery/best", DiscoveryBetterChoiceActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/discovery/detail", DiscoveryMomentDetailActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/discovery/shop_moment", DiscoveryShopMomentActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/discovery/comment_list", DiscoveryCommentListActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/discovery/common_detail", DiscoveryCommonMomentDetailActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/discovery/buy_triple", DiscoveryBuyHomeActivity.class, types, false, "4.2.0", true, "", "");
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/discovery/home", DiscoveryHomeActivity.class, types, false, "4.2.0", true, "", "");
        // bb/discovery/hot_sale (DiscoveryHotSaleActivity's @Router; the table missed it)
        types = new HBExtraTypes();
        types.setTransfer(null);
        HBRouter.map("bb/discovery/hot_sale", DiscoveryHotSaleActivity.class, types, false, "4.2.0", true, "", "");
        // Called after the hot_sale registration, so that route is in place with the rest; a map
        // call moved below this line would come after the sort.
        HBRouter.sort();
    }

    /**
     * Empty body: this table defines routes only, no actions.
     */
    public static final void mapAction() {
    }

}
