package com.valsaro.minebex.c2c.api;

import com.valsaro.minebex.c2c.fragment.C2CCouponGetFragment;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Builds the coupon fragment from uid and brand_id, passed on exactly as given in the params.
 */
public class C2CGetCouponAction extends AbstractAction<C2CGetCouponAction.Params> {

    @Override
    public Object action(Params params) {
        return C2CCouponGetFragment.newInstance(params.uid, params.brand_id);
    }

    public static class Params extends MineBexBaseModel {
        public String uid;
        public String brand_id;
    }
}
