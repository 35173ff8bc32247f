/*
 * Registers four routes under the bb/toutiao prefix with HBRouter: article details, atlas, home
 * and comments. Each maps a path to its activity class with the same flag, version and trailing
 * arguments. HBRouter.sort runs only after all four map calls.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.annotations.Mapping;
import com.valsaro.minebex.toutiao.activity.ToutiaoArticleDetailsActivity;
import com.valsaro.minebex.toutiao.activity.ToutiaoAtlasDetailActivity;
import com.valsaro.minebex.toutiao.activity.ToutiaoHomeActivity;
import com.valsaro.minebex.toutiao.activity.ToutiaoMoreCommentActivity;

@Mapping(name = "default")
public final class HBRouterMappingToutiao {
    public static final void map() {
        // Each route gets a fresh HBExtraTypes, so no extras object is shared between
        // registrations.
        HBExtraTypes hBExtraTypes = new HBExtraTypes();
        hBExtraTypes.setTransfer(null);
        HBRouter.map("bb/toutiao/article_detail", ToutiaoArticleDetailsActivity.class, hBExtraTypes, false, "4.2.0",true, "", "");
        HBExtraTypes hBExtraTypes1 = new HBExtraTypes();
        hBExtraTypes1.setTransfer(null);
        HBRouter.map("bb/toutiao/atlas", ToutiaoAtlasDetailActivity.class, hBExtraTypes1, false, "4.2.0",true, "", "");
        HBExtraTypes hBExtraTypes2 = new HBExtraTypes();
        hBExtraTypes2.setTransfer(null);
        HBRouter.map("bb/toutiao/home", ToutiaoHomeActivity.class, hBExtraTypes2, false, "4.2.0",true, "", "");
        HBExtraTypes hBExtraTypes3 = new HBExtraTypes();
        hBExtraTypes3.setTransfer(null);
        HBRouter.map("bb/toutiao/comments", ToutiaoMoreCommentActivity.class, hBExtraTypes3, false, "4.2.0",true, "", "");
        // Sorting runs once, after the last registration, instead of after each map call.
        HBRouter.sort();
    }

    public static final void mapAction() {
    }

}
