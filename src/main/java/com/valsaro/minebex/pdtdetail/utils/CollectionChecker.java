/*
 * Reports whether a product id appears in the favourites list stored as JSON under pids_news in
 * collection_settings via SecurePreferences.
 */
package com.valsaro.minebex.pdtdetail.utils;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionProducts;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.SecurePreferences;

public final class CollectionChecker {

    public static boolean isCollected(Context context, int pid) {
        String oldJson = SecurePreferences.getSecureStringOrDefault(context, "collection_settings", "pids_news", "");
        if (TextUtils.isEmpty(oldJson))
            return false;

        CollectionProducts products = GsonUtils.fromJsonSafely(oldJson, CollectionProducts.class);
        // A linear scan over the parsed list, where the first entry with a matching productId ends
        // the search.
        for (CollectionProduct p : products.products)
            if (p.productId == pid)
                return true;

        return false;
    }
}
