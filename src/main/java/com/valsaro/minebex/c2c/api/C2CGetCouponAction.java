package com.valsaro.minebex.c2c.api;

import com.valsaro.minebex.c2c.fragment.C2CCouponGetFragment;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Builds the coupon fragment for the uid of the params; the fragment lists that user's coupons, so
 * brand_id goes no further.
 */
public class C2CGetCouponAction extends AbstractAction<C2CGetCouponAction.Params> {

    @Override
    public Object action(Params params) {
        return C2CCouponGetFragment.newInstance(params.uid);
    }

    public static class Params extends MineBexBaseModel {
        public String uid;
        public String brand_id;
    }
}
