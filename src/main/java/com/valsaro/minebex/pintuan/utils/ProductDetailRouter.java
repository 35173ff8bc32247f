/*
 * Opens the product detail route with a Bundle holding the item id as a string, the group-buy
 * token, a fixed title and, when non-zero, the join count.
 */
package com.valsaro.minebex.pintuan.utils;

import android.content.Context;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;

public class ProductDetailRouter {
    public static void openProductDetail(Context context, int iId) {
        openProductDetail(context, iId, null, 0);
    }

    public static void openProductDetail(Context context, int iId, String token, int num) {
        Bundle bundle = new Bundle();
        bundle.putString("iid", "" + iId);
        bundle.putString("pintuan_token", token);
        bundle.putString("title", "拼团详情");
        // A count of 0 leaves the key out, and the short overload always passes 0 and a null
        // token.
        if (num != 0) {
            bundle.putString("pintuan_join_num", "" + num);
        }
        HBRouter.open(context, "minebex://bb/base/product", bundle);
    }
}
