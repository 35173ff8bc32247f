/*
 * Opens the keyword search route with a Bundle built from the ad: its title serves as both keyword
 * and title, and mainTitle, mainBg and source fill the channel_type, source_page and source keys.
 * An optional id list is added under a key that the ad itself names.
 */
package com.valsaro.minebex.utils.ads.jumps;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdHandler;

public class SearchFilterJumpHandler extends AdHandler {
    public static String jumpType = "search_filter";

    @Override
    public void handle(Ads ads, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("key_word", ads.title);
        bundle.putString("title", ads.title);
        bundle.putBoolean("show_edit", true);
        bundle.putBoolean("showSort", true);
        bundle.putString("channel_type", ads.mainTitle);
        bundle.putString("source_page", ads.mainBg);
        bundle.putString("source", ads.source);

        // Both data and desc must be non-empty: data holds the ids joined by underscores and desc
        // names the Bundle key that receives the int array.
        if (!TextUtils.isEmpty(ads.data) && !TextUtils.isEmpty(ads.desc)) {
            String[] strs = ads.data.split("_");
            int[] brandIds = new int[strs.length];
            for (int i = 0; i < strs.length; i++) {
                // Parts that are not all digits leave their slot at 0, so data "12_x_7" yields the
                // array [12, 0, 7].
                if (TextUtils.isDigitsOnly(strs[i])) {
                    brandIds[i] = Integer.parseInt(strs[i]);
                }
            }
            bundle.putIntArray(ads.desc, brandIds);
        }
        HBRouter.open(context, "minebex://bb/search/item_search_keyword", bundle);
    }
}
