/*
 * Scales the tracker's page size by result type. Type "2" halves it with integer division, for
 * example 20 to 10. Any other value doubles it with a left shift. Repeated calls add up.
 */
package com.valsaro.minebex.search.adapter;

import android.text.TextUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.analyse.ListViewExposureTracker;

public class SearchListTracker extends ListViewExposureTracker {
    public SearchListTracker(PullToRefreshListView view) {
        super(view);
    }

    public void scaleByType(String type) {
        if (TextUtils.equals(type, "2")) {
            setPageSize(getPageSize() / 2);
        } else {
            setPageSize(getPageSize() << 1);
        }
    }
}
