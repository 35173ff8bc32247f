/*
 * Handles "search" by opening the same keyword search route as search_filter, but passes ads.data
 * as cat, ads.flag as limit_channels and ads.desc as the title, with sorting shown and mFlag set
 * to false.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.content.Context;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdHandler;

public class SearchJumpHandler extends AdHandler {
    public static String jumpType = "search";

    @Override
    public void handle(Ads ads, Context context) {
        Bundle bd = new Bundle();
        bd.putString("cat", ads.data);
        bd.putString("limit_channels", ads.flag);
        bd.putString("title", ads.desc);
        bd.putBoolean("showSort", true);
        bd.putString("channel_type", ads.mainTitle);
        bd.putBoolean("mFlag", false);
        bd.putString("source", ads.source);
        HBRouter.open(context, "minebex://bb/search/item_search_keyword", bd);
    }
}
