/*
 * Retry handler that asks the fragment's host activity to reload the address list and puts the
 * fragment's empty view back into its fetching state.
 */
package com.valsaro.minebex.member.address.fragment;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {

    private AddressManagerFragment fragment;

    public RetryClickListener(AddressManagerFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.loadAddressList();
        fragment.emptyView.resetAsFetching();
    }
}
