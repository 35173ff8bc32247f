/*
 * Persists small lists as JSON strings in three SharedPreferences files: collected products,
 * recent search keywords per user and channel, and coupon brands per user. Each operation reads
 * the stored string, parses it with JsonUtils, changes the list in memory and writes it back with
 * apply. The preference objects are opened lazily and cached in static fields. The channel field
 * must be set before the search calls, since it is appended to every search key and stamped on
 * saved items.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionProducts;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.model.CouponBrandList;
import com.valsaro.minebex.module.search.model.SearchSuggestItem;
import com.valsaro.minebex.module.search.model.SearchSuggestResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PreferenceCache {

    private static SharedPreferences collectionPrefs;
    private static SharedPreferences searchPrefs;
    private static SharedPreferences couponPrefs;
    /**
     * Index 0 is the key under which the collected-products JSON is read.
     */
    private static final String[] newKeys = {"pids_news", "brandid_new"};
    /**
     * Java string concatenation turns null into the text "null", so an unset channel still yields
     * a key.
     */
    public static String channel;
    /**
     * Evaluated once when the class loads, so the user id at that moment is built into every
     * search key for the rest of the process.
     */
    private static final String searchKeyPrefix = "search_infos_" + AccountManager.getUserInfo().mUId;

    /**
     * The first context's preferences are cached, and later contexts are not used to reopen them.
     */
    public static SharedPreferences getCollectionPrefs(Context context) {
        if (collectionPrefs == null) {
            collectionPrefs = context.getSharedPreferences("collection_settings", Context.MODE_PRIVATE);
        }
        return collectionPrefs;
    }

    public static void addCollectionProduct(Context context, CollectionProduct product) {
        SharedPreferences prefs = getCollectionPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        String jsonString = prefs.getString(newKeys[0], "");
        // A null product leaves storage untouched. Otherwise the product is appended even if the
        // same id is already stored.
        if (product != null) {
            CollectionProducts list;
            if (TextUtils.isEmpty(jsonString)) {
                list = new CollectionProducts();
            } else {
                list = JsonUtils.fromJsonClass(jsonString, CollectionProducts.class);
            }
            list.products.add(product);
            editor.putString("pids_news", list.toJsonString());
            editor.apply();
        }
    }

    public static void removeCollectionProduct(Context context, int pid) {
        SharedPreferences prefs = getCollectionPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        String jsonString = prefs.getString(newKeys[0], "");
        if (!TextUtils.isEmpty(jsonString)) {
            CollectionProducts list = JsonUtils.fromJsonClass(jsonString, CollectionProducts.class);
            Iterator<CollectionProduct> iterator = list.products.iterator();
            while (iterator.hasNext()) {
                CollectionProduct product = iterator.next();
                // Removes only the first entry with this id, and any later duplicates stay.
                if (pid == product.productId) {
                    iterator.remove();
                    break;
                }
            }
            // The list is rewritten even when no entry matched.
            editor.putString("pids_news", list.toJsonString());
            editor.apply();
        }
    }

    public static boolean containsCollectionProduct(Context context, int pid) {
        SharedPreferences prefs = getCollectionPrefs(context);
        String jsonString = prefs.getString(newKeys[0], "");
        if (!TextUtils.isEmpty(jsonString)) {
            CollectionProducts list = JsonUtils.fromJsonClass(jsonString, CollectionProducts.class);
            for (CollectionProduct product : list.products) {
                if (pid == product.productId) {
                    return true;
                }
            }
        }
        return false;
    }

    public static SharedPreferences getSearchPrefs(Context context) {
        if (searchPrefs == null) {
            searchPrefs = context.getSharedPreferences("search_settings", Context.MODE_PRIVATE);
        }
        return searchPrefs;
    }

    public static List<SearchSuggestItem> getSearchSuggestions(Context context) {
        SharedPreferences prefs = getSearchPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        String jsonString = prefs.getString(searchKeyPrefix + channel, "");
        // Only the "all" channel falls back to the key without a suffix. Other channels with no
        // data return an empty list.
        if (TextUtils.isEmpty(jsonString) && TextUtils.equals("all", channel)) {
            jsonString = prefs.getString(searchKeyPrefix, "");
            //兼容代码，旧数据存在不带频道后缀的键下，读出后删掉
            editor.remove(searchKeyPrefix);
            editor.apply();
        }
        if (TextUtils.isEmpty(jsonString)) {
            return new ArrayList<>();
        } else {
            SearchSuggestResult result = JsonUtils.fromJsonClass(jsonString, SearchSuggestResult.class);
            // Items are stored oldest first, so reversing returns newest first, e.g. stored [a, b,
            // c] comes back [c, b, a].
            Collections.reverse(result.mSearchSuggestItems);
            return result.mSearchSuggestItems;
        }
    }

    public static void addSearchSuggestion(Context context, SearchSuggestItem item) {
        // Builds a copy, so the caller's item is left as it was and the current channel is stamped
        // on the stored entry.
        SearchSuggestItem item1 = new SearchSuggestItem(item.mKey);
        item1.mSource = item.mSource;
        item1.mCids = item.mCids;
        item1.mBids = item.mBids;
        item1.mChannelType = channel;
        SharedPreferences prefs = getSearchPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        String jsonString = prefs.getString(searchKeyPrefix + channel, "");
        SearchSuggestResult result;
        if (TextUtils.isEmpty(jsonString)) {
            result = new SearchSuggestResult();
            result.mSearchSuggestItems = new ArrayList<>();
            result.mSearchSuggestItems.add(item1);
        } else {
            result = JsonUtils.fromJsonClass(jsonString, SearchSuggestResult.class);
            Iterator<SearchSuggestItem> iterator = result.mSearchSuggestItems.iterator();
            while (iterator.hasNext()) {
                SearchSuggestItem searchSuggestItem = iterator.next();
                // Removes every stored entry with the same key, so a repeated search moves to the
                // end instead of appearing twice.
                if (TextUtils.equals(item1.mKey, searchSuggestItem.mKey)) {
                    iterator.remove();
                }
            }
            result.mSearchSuggestItems.add(item1);
            trimSearchSuggestions(result.mSearchSuggestItems);
        }
        editor.putString(searchKeyPrefix + channel, result.toJsonString());
        editor.apply();
    }

    public static void clearSearchSuggestions(Context context) {
        SharedPreferences prefs = getSearchPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(searchKeyPrefix + channel);
        editor.apply();
    }

    /**
     * Drops only the single oldest entry, so 11 items become 10. Because each add inserts one
     * item, the history stays at 10 as long as it never exceeds that before an add.
     */
    private static List<SearchSuggestItem> trimSearchSuggestions(List<SearchSuggestItem> searchSuggestItems) {
        if (searchSuggestItems.size() > 10) {
            searchSuggestItems.remove(0);
        }
        return searchSuggestItems;
    }

    public static boolean hasCouponBrand(Context context, int couponId) {
        SharedPreferences prefs = getCouponPrefs(context);
        // Coupon keys read the user id at every call, unlike the fixed search prefix.
        String jsonString = prefs.getString("coupon_infos_" + AccountManager.getUserInfo().mUId, "");
        if (!TextUtils.isEmpty(jsonString)) {
            CouponBrandList list = JsonUtils.fromJsonClass(jsonString, CouponBrandList.class);
            int size = list.mCouponBrands.size();
            for (int i = 0; i < size; i++) {
                CouponBrand couponBrand = list.mCouponBrands.get(i);
                if (couponBrand.mCouponId == couponId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据Id取品牌信息
     *
     * @param eventId 活动品牌Id
     */
    public static CouponBrand getCouponBrand(Context context, int eventId) {
        SharedPreferences prefs = getCouponPrefs(context);
        String jsonString = prefs.getString("coupon_infos_" + AccountManager.getUserInfo().mUId, "");
        if (!TextUtils.isEmpty(jsonString)) {
            CouponBrandList list = JsonUtils.fromJsonClass(jsonString, CouponBrandList.class);
            int size = list.mCouponBrands.size();
            for (int i = 0; i < size; i++) {
                CouponBrand couponBrand = list.mCouponBrands.get(i);
                if (couponBrand.mEventId == eventId) {
                    return couponBrand;
                }
            }
        }
        return null;
    }

    public static void removeExpiredCoupons(Context context) {
        SharedPreferences prefs = getCouponPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        String jsonString = prefs.getString("coupon_infos_" + AccountManager.getUserInfo().mUId, "");
        if (!TextUtils.isEmpty(jsonString)) {
            CouponBrandList list = JsonUtils.fromJsonClass(jsonString, CouponBrandList.class);
            Iterator<CouponBrand> iterator = list.mCouponBrands.iterator();
            while (iterator.hasNext()) {
                CouponBrand couponBrand = iterator.next();
                // An entry is dropped when TimeUtils.elapsedSince on its mGmtEnd is positive. Zero
                // or negative keeps it.
                long diff = TimeUtils.elapsedSince(couponBrand.mGmtEnd);
                if (diff > 0) {
                    iterator.remove();
                }
            }
            // Writes back even when nothing was removed.
            editor.putString("coupon_infos_" + AccountManager.getUserInfo().mUId, list.toJsonString());
            editor.apply();
        }
    }

    public static SharedPreferences getCouponPrefs(Context context) {
        if (couponPrefs == null) {
            couponPrefs = context.getSharedPreferences("coupon_settings", Context.MODE_PRIVATE);
        }
        return couponPrefs;
    }

    public static void addCouponBrand(Context context, CouponBrand couponBrand) {
        SharedPreferences prefs = getCouponPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        String jsonString = prefs.getString("coupon_infos_" + AccountManager.getUserInfo().mUId, "");
        // A coupon with mEndTime 0 is never stored.
        if (couponBrand != null && couponBrand.mEndTime != 0) {
            CouponBrandList list;
            if (TextUtils.isEmpty(jsonString)) {
                list = new CouponBrandList();
                list.mCouponBrands = new ArrayList<CouponBrand>();
            } else {
                list = JsonUtils.fromJsonClass(jsonString, CouponBrandList.class);
            }
            // The duplicate check rereads and parses the same stored JSON. A coupon id already
            // present means nothing is written.
            if (!hasCouponBrand(context, couponBrand.mCouponId)) {
                list.mCouponBrands.add(couponBrand);
                editor.putString("coupon_infos_" + AccountManager.getUserInfo().mUId, list.toJsonString());
                editor.apply();
            }
        }
    }
}
