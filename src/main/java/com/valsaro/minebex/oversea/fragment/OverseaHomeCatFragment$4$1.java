/*
 * Click handler for the empty view's button, shown when the first page has no items; it opens the
 * app's main tab from the fragment's activity.
 */
package com.valsaro.minebex.oversea.fragment;

import android.view.View;

import com.valsaro.minebex.oversea.utils.OverseaNavigator;

final class OverseaHomeCatFragment$4$1 implements View.OnClickListener {
    private OverseaHomeCatFragment$4 host;

    OverseaHomeCatFragment$4$1(OverseaHomeCatFragment$4 host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        OverseaNavigator.openMainTab(host.fragment.getActivity());
    }
}
