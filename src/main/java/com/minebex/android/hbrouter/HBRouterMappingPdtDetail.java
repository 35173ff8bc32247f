/*
 * Registers two route names, "bb/base/product" and "detail", that both lead to PdtDetailActivity,
 * then calls HBRouter.sort once both are registered.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.action.IRouter;
import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;

@Mapping(name = "default")
public final class HBRouterMappingPdtDetail implements IRouter {

    public static final void mapAction() {

    }

    public static final void map() {

        // bb/base/product
        HBExtraTypes bb_base_productExtraTypes = new HBExtraTypes();
        bb_base_productExtraTypes.setTransfer(null);
        HBRouter.map("bb/base/product", PdtDetailActivity.class, bb_base_productExtraTypes, false, "4.2.0", true, "", "");
        // detail
        HBExtraTypes detailExtraTypes = bb_base_productExtraTypes; // 重复对象
        // This route gets the very same HBExtraTypes instance as bb/base/product, so both carry
        // its null transfer; giving this name different extras means creating a new instance
        // first.
        HBRouter.map("detail", PdtDetailActivity.class, detailExtraTypes, false, "4.2.0", true, "", "");

        HBRouter.sort();
    }
}
