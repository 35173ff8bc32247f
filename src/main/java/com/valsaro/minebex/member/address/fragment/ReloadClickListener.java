/*
 * Reloads the selector fragment's address list through its host activity and puts the empty view
 * back into its fetching state.
 */
package com.valsaro.minebex.member.address.fragment;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {

    private AddressSelectorFragment fragment;

    public ReloadClickListener(AddressSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.loadAddressList();
        fragment.emptyView.resetAsFetching();
    }
}
