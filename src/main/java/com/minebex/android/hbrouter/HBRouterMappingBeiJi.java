/*
 * Registers the four "bb/beiji/..." paths, each with its own HBExtraTypes holding a null transfer
 * map, then calls HBRouter.sort; mapAction registers nothing.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.beiji.assetdetail.AssetBalanceActivity;
import com.valsaro.minebex.beiji.assetdetail.AssetDetailActivity;
import com.valsaro.minebex.beiji.home.BeiJiHomeActivity;
import com.valsaro.minebex.beiji.orderdetailv2.activity.BeiJiOrderDetailActivity;

import java.util.Map;

@Mapping(
        name = "default"
)
public final class HBRouterMappingBeiJi implements IRouter {
    public static final void map() {
        Map<String, String> noTransfer = null;
        HBExtraTypes beiJiHomeTypes = new HBExtraTypes();
        beiJiHomeTypes.setTransfer(noTransfer);
        // The home route is the only one here with the fourth argument false; the asset detail,
        // asset balance and order detail routes pass true.
        HBRouter.map("bb/beiji/asset", BeiJiHomeActivity.class, beiJiHomeTypes, false, "4.2.0", true, "", "");
        HBExtraTypes assetDetailTypes = new HBExtraTypes();
        assetDetailTypes.setTransfer(noTransfer);
        HBRouter.map("bb/beiji/asset_detail", AssetDetailActivity.class, assetDetailTypes, true, "4.2.0", true, "", "");
        HBExtraTypes assetBalanceTypes = new HBExtraTypes();
        assetBalanceTypes.setTransfer(noTransfer);
        HBRouter.map("bb/beiji/asset_balance", AssetBalanceActivity.class, assetBalanceTypes, true, "4.2.0", true, "", "");
        HBExtraTypes orderDetailTypes = new HBExtraTypes();
        orderDetailTypes.setTransfer(noTransfer);
        HBRouter.map("bb/beiji/order_detail", BeiJiOrderDetailActivity.class, orderDetailTypes, true, "4.2.0", true, "", "");
        // Sort runs after all four map calls above have been made.
        HBRouter.sort();
    }

    /**
     * This method is empty, so this class adds no action routes.
     */
    public static final void mapAction() {
    }
}
