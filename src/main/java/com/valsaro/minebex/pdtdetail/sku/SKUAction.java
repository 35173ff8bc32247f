/*
 * Creates the SKU selection controller for the foreground activity and returns it. A nonzero
 * moment id picks the C2C constructor; otherwise the regular item constructor is used. With no
 * current activity it returns null and builds nothing.
 */
package com.valsaro.minebex.pdtdetail.sku;

import android.app.Activity;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SKUAction extends AbstractAction<SKUAction.Params> {

    @Override
    public Object action(Params params) {
        Activity activity = AppGlobals.getCurrentActivity();
        if (activity != null) {
            // Any nonzero momentId wins, and iid, vid, autoDismiss and the group-buy fields are
            // then ignored. For example, momentId 7 with iid 100 builds a C2C controller. Nothing
            // is fetched until the caller invokes loadSku.
            if (params.momentId != 0) { //C2C
                return new SkuDialogController(activity, params.momentId,
                        params.skuId, params.num, params.donotdAddToCart);
            } else {
                return new SkuDialogController(params.iid, params.vid,
                        params.skuId, params.num, params.donotdAddToCart, params.autoDismiss, params.isPintuan, params.groupCode, params.isPintuanCart, activity);
            }
        }
        return null;
    }

    public static class Params extends MineBexBaseModel {
        public int iid;
        public int momentId;
        public int vid;
        public int skuId;
        public int num;
        public boolean donotdAddToCart;
        public boolean autoDismiss;
        public boolean isPintuan;
        public String groupCode;
        public boolean isPintuanCart;
    }
}
