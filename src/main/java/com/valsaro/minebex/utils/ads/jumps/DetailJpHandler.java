/*
 * Opens a product detail page. It takes optional sale counts and a group code from the raw JSON
 * kept in mRawParams and falls back to defaults when they are missing or invalid.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdHandler;

public class DetailJpHandler extends AdHandler{
    public static String jumpType = "detail";


    @Override
    public final void handle(final Ads ad, Context context) {
        // Defaults used when mRawParams is empty or fails to parse: -1 for both counts and "1" for
        // the group code.
        int product_sale_num = -1;
        int brand_sold_num = -1;
        String group_code = "1";
        if (!TextUtils.isEmpty(ad.mRawParams)) {
            ExtraParams extraParams = null;
            try {
                extraParams = GsonUtils.fromJsonSafely(ad.mRawParams, ExtraParams.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (extraParams != null) {
                // Zero or negative counts are sent as -1. An empty group_code keeps the default.
                product_sale_num = extraParams.product_sale_num > 0 ? extraParams.product_sale_num : -1;
                brand_sold_num = extraParams.brand_sold_num > 0 ? extraParams.brand_sold_num : -1;
                group_code = !TextUtils.isEmpty(extraParams.group_code) ? extraParams.group_code : group_code;
            }
        }
        // desc wins over iid when it is non-empty and is parsed with Integer.parseInt. A
        // non-numeric desc throws and ends AdRouter's call as false.
        UserNavigator.openProductDetail((Activity) context, TextUtils.isEmpty(ad.desc) ? ad.iid : Integer.parseInt(ad.desc), ad.sid, ad.source, false, null, ad.data, product_sale_num, brand_sold_num, group_code);
    }

    /**
     * Shape of the JSON held in mRawParams. Only these three fields are read.
     */
    public static class ExtraParams extends MineBexBaseModel {
        public int product_sale_num;
        public int brand_sold_num;
        public String group_code;
    }
}
