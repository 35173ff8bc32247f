/*
 * Builds the coupon dialog for a routed request: action passes its Params object whole to
 * CouponDialogFragment.newInstance and returns the fragment that call produces.
 */
package com.valsaro.minebex.martshow.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.martshow.coupon.CouponDialogFragment;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CouponGetAction extends AbstractAction<CouponGetAction.Params> {

    @Override
    public Object action(Params params) {
        return CouponDialogFragment.newInstance(params);
    }

    /**
     * All fields are public strings that callers fill before routing; nothing here checks them or
     * supplies defaults, so any of them may be null.
     */
    public static class Params extends MineBexBaseModel {
        public String seller_id;
        public String brand_id;
        public String coupon_scene;
        public String pids;
        public String iids;
        public String router;
    }
}
