/*
 * Click handler that forwards its banner to the header's listener. The listener is read from the
 * header at click time, so nothing is reported while none is set.
 */
package com.valsaro.minebex.search.view;

import android.view.View;

import com.valsaro.minebex.search.model.SearchBannerBrandAds;

public final class BannerClickListener implements View.OnClickListener {

    private SearchResultHeaderView header;
    private SearchBannerBrandAds banner;

    public BannerClickListener(SearchResultHeaderView header, SearchBannerBrandAds banner) {
        this.header = header;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        if (header.headerListener != null) {
            header.headerListener.onBannerClicked(banner);
        }
    }
}
