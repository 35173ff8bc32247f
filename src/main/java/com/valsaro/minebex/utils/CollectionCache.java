/*
 * Keeps the user's collected products and collected events as two JSON strings in one preferences
 * file, each under its own key. Each method that edits a list loads the whole string through
 * PrefUtils, parses it with JsonUtils into a CollectionProducts or CollectionEvents holder,
 * changes that holder's list, and writes the re-serialised JSON back. The save methods replace a
 * whole string with JSON supplied by the caller, the clear methods delete one key, and the query
 * methods parse without writing. An empty or absent string is treated as an empty collection
 * throughout.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CollectionEvents;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionProducts;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class CollectionCache {
    private final static String FILE_NAME = "collection_settings";
    /**
     * Both keys live in the same file, so clearing or saving one list leaves the other untouched.
     */
    private final static String KEY_PIDS_NEW = "pids_news";
    private final static String KEY_BRAND_ID_NEW = "brandid_new";

    /**
     * 设置收藏商品缓存中的Json
     */
    public static void savePidsJson(Context context, String newJsonStr) {
        // The string is stored as given without being parsed, so later reads expect it in the
        // CollectionProducts JSON shape.
        PrefUtils.putString(context, FILE_NAME, KEY_PIDS_NEW, newJsonStr);
    }

    /**
     * 添加收藏商品
     *
     * @param cp      收藏商品
     */
    public static void addCollectionProduct(Context context, CollectionProduct cp) {
        // The stored string is read before the null check, so a null product costs a read but
        // writes nothing.
        String json = PrefUtils.getString(context, FILE_NAME, KEY_PIDS_NEW, "");

        if (cp == null) {
            return;
        }

        CollectionProducts cps;
        if (TextUtils.isEmpty(json)) {
            cps = new CollectionProducts();
        } else {
            cps = JsonUtils.fromJsonClass(json, CollectionProducts.class);
        }
        // There is no duplicate check: adding a product whose id is already stored appends a
        // second entry.
        cps.products.add(cp);

        PrefUtils.putString(context, FILE_NAME, KEY_PIDS_NEW, cps.toJsonString());
    }

    /**
     * 删除收藏商品
     */
    public static void removeCollectionProduct(Context context, int pid) {
        String json = PrefUtils.getString(context, FILE_NAME, KEY_PIDS_NEW, "");

        if (TextUtils.isEmpty(json)) {
            return;
        }

        CollectionProducts cps = JsonUtils.fromJsonClass(json, CollectionProducts.class);

        Iterator it = cps.products.iterator();
        while (it.hasNext()) {
            CollectionProduct cp = (CollectionProduct) it.next();
            // The loop breaks at the first match, so if two entries carry id 7, one of them
            // remains after the call.
            if (pid == cp.productId) {
                it.remove();
                break;
            }
        }

        // The list is written back even when no id matched, which leaves the stored content the
        // same.
        PrefUtils.putString(context, FILE_NAME, KEY_PIDS_NEW, cps.toJsonString());
    }

    private static String getCollectionSetting(Context context, String key) {
        return PrefUtils.getString(context, FILE_NAME, key, "");
    }

    private static void putCollectionSetting(Context context, String key, String value) {
        PrefUtils.putString(context, FILE_NAME, key, value);
    }

    /**
     * 从缓存中批量删除收藏的商品
     */
    public static void removeCollectionProducts(Context context, List<Integer> pids) {
        String json = getCollectionSetting(context, KEY_PIDS_NEW);
        // A null or empty id list returns before any parse or write.
        if (TextUtils.isEmpty(json) || pids == null || pids.size() == 0) {
            return;
        }

        CollectionProducts cps = JsonUtils.fromJsonClass(json, CollectionProducts.class);

        Iterator<CollectionProduct> it = cps.products.iterator();
        while (it.hasNext()) {
            CollectionProduct cp = it.next();

            // For each stored product, scans the ids still left in pids. On a match both the
            // stored entry and the id are removed, so each id deletes at most one stored entry and
            // the caller's list is emptied as it goes. Example: stored [3,5,3] and pids [3] give
            // stored [5,3], and pids is left empty.
            Iterator<Integer> it_i = pids.iterator();
            while (it_i.hasNext()) {
                int pid = it_i.next();
                if (pid == cp.productId) {
                    it_i.remove();
                    it.remove();

                    break;
                }
            }

            // Once every requested id has been matched, nothing else can change, so the scan of
            // stored products ends early.
            if (pids.size() == 0) {
                break;
            }
        }

        putCollectionSetting(context, KEY_PIDS_NEW, cps.toJsonString());
    }

    /**
     * Whether the given product ids are the same set as the stored products. An empty store
     * matches only an empty list.
     */
    public static boolean isCollectionSynced(Context context, List<Integer> pids) {
        String json = getCollectionSetting(context, KEY_PIDS_NEW);
        List<Integer> stored = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            CollectionProducts cps = JsonUtils.fromJsonClass(json, CollectionProducts.class);
            for (CollectionProduct cp : cps.products) {
                stored.add(cp.productId);
            }
        }
        // Set comparison ignores order and repeats, so stored [1,2,2] matches pids [2,1]. pids
        // must not be null, because a HashSet is built from it.
        return new HashSet<>(stored).equals(new HashSet<>(pids));
    }

    /**
     * 判断当前Product商品是否处于收藏状态
     */
    public static boolean isProductCollected(Context context, int pid) {
        String json = getCollectionSetting(context, KEY_PIDS_NEW);
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        CollectionProducts cps = JsonUtils.fromJsonClass(json, CollectionProducts.class);

        for (CollectionProduct cp : cps.products) {
            if (cp.productId == pid) {
                return true;
            }
        }

        return false;
    }

    /**
     * 添加收藏海淘
     *
     * @param event   收藏海淘
     */
    public static void addCollectionEvent(Context context, CollectionEvent event) {
        String json = getCollectionSetting(context, KEY_BRAND_ID_NEW);

        if (event == null) {
            return;
        }

        CollectionEvents cps;
        if (TextUtils.isEmpty(json)) {
            cps = new CollectionEvents();
        } else {
            cps = JsonUtils.fromJsonClass(json, CollectionEvents.class);
        }
        // Like the product add, this appends without checking whether the brand id is already
        // stored.
        cps.events.add(event);

        putCollectionSetting(context, KEY_BRAND_ID_NEW, cps.toJsonString());
    }

    /**
     * 设置收藏品牌缓存中的Json
     */
    public static void saveCollectionEvents(Context context, String newJsonStr) {
        // Replaces the whole event JSON, so any events added earlier are discarded.
        putCollectionSetting(context, KEY_BRAND_ID_NEW, newJsonStr);
    }

    /**
     * 从缓存中批量删除收藏的品牌: every stored event whose brand id is in brandIds.
     */
    public static void removeBrandIds(Context context, List<Integer> brandIds) {
        String json = getCollectionSetting(context, KEY_BRAND_ID_NEW);
        if (TextUtils.isEmpty(json) || brandIds == null || brandIds.size() == 0) {
            return;
        }

        CollectionEvents ces = JsonUtils.fromJsonClass(json, CollectionEvents.class);

        Iterator<CollectionEvent> it = ces.events.iterator();
        while (it.hasNext()) {
            // Every stored event whose brand id appears in brandIds is removed, however many there
            // are, and brandIds itself is not modified.
            if (brandIds.contains(it.next().brandId)) {
                it.remove();
            }
        }

        putCollectionSetting(context, KEY_BRAND_ID_NEW, ces.toJsonString());
    }

    /**
     * Whether the given brand ids are the same set as the stored events. An empty store matches
     * only an empty list.
     */
    public static boolean isCollectionUnchanged(Context context, List<Integer> brandIds) {
        String json = getCollectionSetting(context, KEY_BRAND_ID_NEW);
        List<Integer> stored = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            CollectionEvents ces = JsonUtils.fromJsonClass(json, CollectionEvents.class);
            for (CollectionEvent ce : ces.events) {
                stored.add(ce.brandId);
            }
        }
        // Same set rule as isCollectionSynced: order and repeats are ignored, and brandIds must
        // not be null.
        return new HashSet<>(stored).equals(new HashSet<>(brandIds));
    }

    /**
     * 删除收藏海淘
     */
    public static void removeCollectionEvent(Context context, int brandId) {
        String json = getCollectionSetting(context, KEY_BRAND_ID_NEW);

        if (TextUtils.isEmpty(json)) {
            return;
        }

        CollectionEvents ces = JsonUtils.fromJsonClass(json, CollectionEvents.class);

        Iterator it = ces.events.iterator();
        while (it.hasNext()) {
            CollectionEvent ce = (CollectionEvent) it.next();
            // There is no break here, so every event with this brand id is removed, whereas the
            // single-product remove drops only one entry.
            if (brandId == ce.brandId) {
                it.remove();
            }
        }

        PrefUtils.putString(context, FILE_NAME, KEY_BRAND_ID_NEW, ces.toJsonString());
    }

    /**
     * 判断当前品牌是否处于收藏状态
     */
    public static boolean isEventCollected(Context context, int brandId) {
        String json = getCollectionSetting(context, KEY_BRAND_ID_NEW);
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        CollectionEvents ces = JsonUtils.fromJsonClass(json, CollectionEvents.class);

        for (CollectionEvent ce : ces.events) {
            if (ce.brandId == brandId) {
                return true;
            }
        }

        return false;
    }


    /**
     * 清除收藏商品缓存
     */
    public static void clearCollectionProducts(Context context) {
        // After removal, reads see an empty string, and the next add starts from a fresh holder.
        PrefUtils.remove(context, FILE_NAME, KEY_PIDS_NEW);
    }

    /**
     * 清除收藏品牌缓存
     */
    public static void clearCollectionEvents(Context context) {
        PrefUtils.remove(context, FILE_NAME, KEY_BRAND_ID_NEW);
    }

}
