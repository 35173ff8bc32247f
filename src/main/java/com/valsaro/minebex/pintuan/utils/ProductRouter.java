/*
 * Opens the group-buy product detail page through HBRouter, passing every value as a string in a
 * Bundle.
 */
package com.valsaro.minebex.pintuan.utils;

import android.content.Context;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;

public final class ProductRouter {
    public static void openProductDetail(Context context, int iid, String pintuanToken, int count) {
        Bundle arg = new Bundle();
        arg.putString("iid", Integer.toString(iid));
        arg.putString("pintuan_token", pintuanToken);
        arg.putString("title", "拼团详情");
        arg.putString("pintuan_type", "pintuan");
        // With a count of 0 neither count key is set; any other value, negatives included, goes
        // into both keys.
        if (count != 0) {
            arg.putString("product_sale_num", Integer.toString(count));
            arg.putString("pintuan_join_num", Integer.toString(count));
        }
        HBRouter.open(context, "minebex://bb/base/product", arg);
    }
}
