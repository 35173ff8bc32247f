package com.valsaro.minebex.interfaces;

import android.widget.ScrollView;

/**
 * A product page's detail part: shows the detail html and scrolls inside the page's outer scroll view.
 */
public interface ProductPageView {
    void loadDetail(String html);

    void setScrollView(ScrollView scrollView);
}
