/*
 * Click handler that asks the header's listener, when one is set, to open baby editing, passing a
 * fixed edit label as the text.
 */
package com.valsaro.minebex.search.view;

import android.view.View;

public final class EditClickListener implements android.view.View.OnClickListener {

    private SearchResultHeaderView header;

    public EditClickListener(SearchResultHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        if (header.headerListener != null) {
            header.headerListener.onBabyEdit("编辑");
        }
    }
}
