/*
 * Opens discovery pages through HBRouter by URL. The comment list gets its parameters in a Bundle,
 * and the product page gets iid in the query string.
 */
package com.valsaro.minebex.discovery.util;

import android.content.Context;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;

/**
 * 发现频道的页面跳转
 */
public class RouterUtils {

    /**
     * 动态的评论列表
     */
    public static void openCommentList(Context context, int momentId, boolean needShowKeyboard) {
        Bundle bundle = new Bundle();
        // The moment id travels as a string; for example, 42 is sent as "42".
        bundle.putString("moment_id", Integer.toString(momentId));
        bundle.putBoolean("need_show_keyboard", needShowKeyboard);
        HBRouter.open(context, "minebex://bb/discovery/comment_list", bundle);
    }

    /**
     * 商品详情
     */
    public static void openProduct(Context context, int iid) {
        HBRouter.open(context, "minebex://bb/base/product?iid=" + iid);
    }
}
