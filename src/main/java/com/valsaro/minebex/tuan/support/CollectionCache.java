/*
 * Keeps the user's collected products as one JSON list in a private SharedPreferences file named
 * collection_settings, stored under the first entry of newKeys. Each add, remove or lookup reads
 * the whole string and parses it with JsonUtil2 into CollectionProducts. It then works on the
 * products list and, for changes, writes the full list back with apply(). The stored string is the
 * only state the methods share.
 */
package com.valsaro.minebex.tuan.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionProducts;
import com.valsaro.minebex.utils.JsonUtil2;

import java.util.Iterator;

/**
 * 专场收藏的缓存管理
 */
public class CollectionCache {

    /**
     * Created from the first Context passed to getPreferences and reused afterwards, whatever
     * Context later calls pass.
     */
    private static SharedPreferences sPreferences;
    private static final String[] newKeys = {"pids_news", "brandid_new"};
    private static final String searchInfosKey = "search_infos_" + UserManager.getUser().mUId;

    public static SharedPreferences getPreferences(Context context) {
        if (sPreferences == null) {
            sPreferences = context.getSharedPreferences("collection_settings", Context.MODE_PRIVATE);
        }
        return sPreferences;
    }

    /**
     * 添加专场或宝贝
     */
    public static void addProduct(Context context, CollectionProduct product) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        String str = preferences.getString(newKeys[0], "");

        if (product != null) {
            CollectionProducts collectionProducts;
            // An empty string means nothing has been stored yet, so a fresh CollectionProducts is
            // started instead of parsing.
            if (TextUtils.isEmpty(str)) {
                // 缓存中没有值
                collectionProducts = new CollectionProducts();
            } else {
                collectionProducts = JsonUtil2.fromJson5(str, CollectionProducts.class);
            }
            // Appends without checking for an existing productId, so adding the same product twice
            // stores it twice.
            collectionProducts.products.add(product);
            editor.putString(newKeys[0], collectionProducts.toJsonString());
            editor.apply();
        }
    }

    /**
     * 取消收藏
     */
    public static void removeProduct(Context context, int pid) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        String str = preferences.getString(newKeys[0], "");
        if (!TextUtils.isEmpty(str)) {
            CollectionProducts collectionProducts = JsonUtil2.fromJson5(str, CollectionProducts.class);
            Iterator<CollectionProduct> it = collectionProducts.products.iterator();
            while (it.hasNext()) {
                // Only the first entry with this productId is dropped, and the list is written
                // back even when nothing matched.
                if (pid == it.next().productId) {
                    it.remove();
                    break;
                }
            }
            editor.putString(newKeys[0], collectionProducts.toJsonString());
            editor.apply();
        }
    }

    /**
     * 是否包含专场或宝贝
     */
    public static boolean containsProduct(Context context, int productId) {
        SharedPreferences preferences = getPreferences(context);
        String str = preferences.getString(newKeys[0], "");
        if (!TextUtils.isEmpty(str)) {
            CollectionProducts collectionProducts = JsonUtil2.fromJson5(str, CollectionProducts.class);
            // Linear scan over the list parsed again on this call.
            for (CollectionProduct product : collectionProducts.products) {
                if (product.productId == productId) {
                    return true;
                }
            }
        }
        return false;
    }

}
