/*
 * Action that builds a SKU selection dialog on the application's current activity from a Params
 * model, picking one of two SkuDialog constructors, and returns null when no activity is current.
 */
package com.valsaro.minebex.martshow.productdetail.sku;

import android.app.Activity;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SKUAction extends AbstractAction<SKUAction.Params> {

    @Override
    public Object action(Params params) {
        Activity activity = MineBexApplication.getInstance().getCurrentActivity();
        if (activity != null) {
            // A nonzero momentId selects the moment-based dialog, which is given only momentId,
            // skuId, num and donotdAddToCart; with momentId 0 the item-based dialog gets iid, vid,
            // isPintuan, groupCode and autoDismiss as well.
            if (params.momentId != 0) {
                return new SkuDialog(activity,params.momentId,params.skuId,params.num,params.donotdAddToCart);
            } else {
            	return new SkuDialog(params.iid, params.vid, params.skuId, params.num,
						params.donotdAddToCart, params.autoDismiss, params.isPintuan, params.groupCode,
						activity);	
            }
        }
        return null;
    }

    public static class Params extends MineBexBaseModel {
        public int iid;
        public int vid;
        public int skuId;
        public int momentId;
        public int num;
        public boolean donotdAddToCart;
        public boolean isPintuan;
    	public String groupCode;
    	public boolean autoDismiss;
    }
}
