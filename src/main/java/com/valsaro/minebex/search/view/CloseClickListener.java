/*
 * Click handler for the header tip's close control. It hides the header's tipBar, then reports
 * onCloseTip to the header's listener if one is set.
 */
package com.valsaro.minebex.search.view;

import android.view.View;

public final class CloseClickListener implements android.view.View.OnClickListener {
    private SearchResultHeaderView header;

    public CloseClickListener(SearchResultHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        header.tipBar.setVisibility(View.GONE);
        if (header.headerListener != null) {
            header.headerListener.onCloseTip();
        }
    }
}
