/*
 * Contract for a component that reports its size changes and messages through one registered
 * callback. A nested helper formats the sku route URL.
 */
package com.valsaro.minebex.sku;

import java.util.Locale;

public interface SkuNavigator {

  void setCallback(SkuCallback callback);

  interface SkuCallback {
    void onSizeChanged(int width, int height);
    void onMessage(String msg);
  }

  class SkuUrls {
    public static String buildSkuUrl(int iid, int vid, int skuId, int num, boolean donotAddToCart, boolean autoDismiss) {
      String url = "beibeiaction://bb/base/sku?iid=%d&vid=%d&skuId=%d&num=%d&donotdAddToCart=%b&autoDimiss=%b";
      // Formats with Locale.US so numbers use ASCII digits and booleans appear as true or false,
      // under the query keys exactly as spelled here.
      return String.format(Locale.US, url, iid, vid, skuId, num, donotAddToCart, autoDismiss);
    }
  }
}
