/*
 * Registers three "bb/captain/..." paths (order list, image preview and fans) and then calls
 * HBRouter.sort. Each path has its own HBExtraTypes holding a null transfer map and passes true
 * for both the fourth and sixth arguments. mapAction adds nothing.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.captain.fans.activity.MyFansActivity;
import com.valsaro.minebex.captain.home.activity.ImgPreviewActivity;
import com.valsaro.minebex.captain.order.CaptainOrderListActivity;

import java.util.Map;

@Mapping(
        name = "default"
)
public final class HBRouterMappingCaptain implements IRouter {
    public static final void map() {
        Map<String, String> noTransfer = null;
        HBExtraTypes orderListTypes = new HBExtraTypes();
        orderListTypes.setTransfer(noTransfer);
        HBRouter.map("bb/captain/order_list", CaptainOrderListActivity.class, orderListTypes, true, "4.2.0", true, "", "");
        HBExtraTypes imgPreviewTypes = new HBExtraTypes();
        imgPreviewTypes.setTransfer(noTransfer);
        HBRouter.map("bb/captain/img_preview", ImgPreviewActivity.class, imgPreviewTypes, true, "4.2.0", true, "", "");
        HBExtraTypes fansTypes = new HBExtraTypes();
        fansTypes.setTransfer(noTransfer);
        HBRouter.map("bb/captain/fans", MyFansActivity.class, fansTypes, true, "4.2.0", true, "", "");
        // Sort runs after the third map call, so all three captain routes are registered before
        // it.
        HBRouter.sort();
    }

    public static final void mapAction() {
    }
}
