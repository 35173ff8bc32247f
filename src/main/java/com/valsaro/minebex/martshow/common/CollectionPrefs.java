/*
 * Keeps a local record of collected products as one JSON string in a private SharedPreferences
 * file. Each call reads that string and parses it into CollectionProducts, then changes or
 * searches the list. Calls that change it write the whole list back with apply. The
 * SharedPreferences instance is cached in a static field after the first call.
 */
package com.valsaro.minebex.martshow.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionProducts;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.Iterator;

public final class CollectionPrefs {

  /**
   * This is set from whichever Context arrives first; later context arguments are not used to
   * obtain preferences.
   */
  private static SharedPreferences preferences;
  private static final String KEY_PRODUCT_RECORDS = "pids_news";
  private static final String KEY_BRAND_RECORDS = "brandid_new";
  /**
   * A static final field is evaluated once, when the class initializes, from the user session at
   * that moment.
   */
  private static final String KEY_SEARCH_INFOS = "search_infos_" + UserSessionManager.getUserInfo().mUId;

  private static SharedPreferences getPreferences(Context context) {
    if (preferences == null) {
      preferences = context.getSharedPreferences("collection_settings", Context.MODE_PRIVATE);
    }
    return preferences;
  }

  public static void addProduct(Context context, CollectionProduct product) {
    SharedPreferences preferences = getPreferences(context);
    SharedPreferences.Editor editor = preferences.edit();
    String json = preferences.getString(KEY_PRODUCT_RECORDS, "");
    // A null product returns early, and the editor obtained above is never committed.
    if (product == null) {
      return;
    }
    CollectionProducts products;
    // A missing key reads as the empty string, which starts a new empty list.
    if (TextUtils.isEmpty(json)) {
      products = new CollectionProducts();
    } else {
      products = GsonUtils.fromJsonSafely(json, CollectionProducts.class);
    }
    // No duplicate check is made, so adding the same product twice stores two entries.
    products.products.add(product);
    // The whole list is rewritten on every change. apply updates memory at once and writes to disk
    // in the background.
    editor.putString(KEY_PRODUCT_RECORDS, products.toJsonString());
    editor.apply();
  }

  public static void removeProduct(Context context, int iid) {
    SharedPreferences preferences = getPreferences(context);
    SharedPreferences.Editor editor = preferences.edit();
    String json = preferences.getString(KEY_PRODUCT_RECORDS, "");
    if (TextUtils.isEmpty(json)) {
      return;
    }
    CollectionProducts products = GsonUtils.fromJsonSafely(json, CollectionProducts.class);
    // Only the first entry whose productId matches is removed; any later duplicates stay.
    for (Iterator<CollectionProduct> iterator = products.products.iterator(); iterator.hasNext(); ) {
      CollectionProduct p = iterator.next();
      if (iid == p.productId) {
        iterator.remove();
        break;
      }
    }
    // The list is written back even when nothing matched.
    editor.putString(KEY_PRODUCT_RECORDS, products.toJsonString());
    editor.apply();
  }

  public static boolean containsProduct(Context context, int iid) {
    SharedPreferences preferences = getPreferences(context);
    String json = preferences.getString(KEY_PRODUCT_RECORDS, "");
    if (TextUtils.isEmpty(json)) {
      return false;
    }
    CollectionProducts products = GsonUtils.fromJsonSafely(json, CollectionProducts.class);
    // This is a linear scan over a freshly parsed list on every call.
    for (CollectionProduct product : products.products) {
      if (product.productId == iid) {
        return true;
      }
    }
    return false;
  }


}
