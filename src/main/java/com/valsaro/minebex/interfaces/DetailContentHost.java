package com.valsaro.minebex.interfaces;

import android.widget.ScrollView;

/**
 * A product page's detail part: shows the detail as html or as a list of detail pictures, and
 * scrolls inside the page's outer scroll view.
 */
public interface DetailContentHost {
    void loadHtml(String html);

    void loadDetail(String[] detailPictures, String extra);

    void bindScrollView(ScrollView scrollView);
}
