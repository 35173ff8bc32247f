/*
 * Opens keyword search with the title as the keyword and ad fields as channel and source. It can
 * add an int array of property ids taken from data and stored under the key named by desc.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdHandler;

public class SearchFilterHandler extends AdHandler{
    public static String jumpType = "search_filter";

    @Override
    public final void handle(final Ads ad, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("key_word", ad.title);
        bundle.putString("title", ad.title);
        bundle.putBoolean("show_edit", true);
        bundle.putBoolean("showSort", true);
        bundle.putString("channel_type", ad.mainTitle);
        bundle.putString("source_page", ad.mainBg);
        bundle.putString("source", ad.source);

        // The array is added only when both data and desc are non-empty.
        if (!TextUtils.isEmpty(ad.data) && !TextUtils.isEmpty(ad.desc)) {
            String[] strs = ad.data.split("_");
            int[] props = new int[strs.length];
            // Parts that are not all digits stay 0. For example, data "12_ab_7" with desc "props"
            // stores props = [12, 0, 7].
            for (int i = 0; i < strs.length; i++) {
                if (TextUtils.isDigitsOnly(strs[i])) {
                    props[i] = Integer.parseInt(strs[i]);
                }
            }
            bundle.putIntArray(ad.desc, props);
        }

        HBRouter.open(context, "minebex://bb/search/item_search_keyword", bundle);
    }
}
