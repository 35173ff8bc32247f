/*
 * Opens the product page through HBRouter for a group-buy item, putting every argument into the
 * Bundle as a string.
 */
package com.valsaro.minebex.tuan.pintuan.utils;

import android.content.Context;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;

public class PintuanRouter {

    public static void openDetail(Context context, int iid) {
        openDetail(context, iid, null, 0);
    }

    /**
     * A joinNum of 0 counts as absent, so no pintuan_join_num key is added. The token is put even
     * when it is null.
     */
    public static void openDetail(Context context, int iid, String token, int joinNum) {
        Bundle args = new Bundle();
        args.putString("iid", Integer.toString(iid));
        args.putString("pintuan_token", token);
        args.putString("title", "拼团详情");
        if (joinNum != 0) {
            args.putString("pintuan_join_num", Integer.toString(joinNum));
        }
        HBRouter.open(context, "minebex://bb/base/product", args);
    }
}
