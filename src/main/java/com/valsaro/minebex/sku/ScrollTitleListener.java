/*
 * Callback for a ScrollView's scroll events and for changes to the displayed title.
 */
package com.valsaro.minebex.sku;

import android.widget.ScrollView;

public interface ScrollTitleListener {
  void onScroll(ScrollView scrollView);
  void onTitleChanged(String title);
}
