/*
 * Opens the same keyword search route as the filter handler. It passes data as the category, flag
 * as the channel limit and desc as the title, with edit and keyword extras left out.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.content.Context;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdHandler;

public class SearchHandler extends AdHandler{
    public static String jumpType = "search";

    @Override
    public final void handle(final Ads ad, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("cat", ad.data);
        bundle.putString("limit_channels", ad.flag);
        bundle.putString("title", ad.desc);
        bundle.putBoolean("showSort", true);
        bundle.putString("channel_type", ad.mainTitle);
        bundle.putBoolean("mFlag", false);
        bundle.putString("source", ad.source);
        HBRouter.open(context, "minebex://bb/search/item_search_keyword", bundle);
    }
}
