/*
 * Handles a selection tap: it returns the tapped Address to whoever started the host activity and
 * closes that activity.
 */
package com.valsaro.minebex.mine.address;

import android.app.Activity;
import android.content.Intent;

import com.valsaro.minebex.model.Address;

class AddressSelectorResultListener implements AddressAdapter.OnAddressClickListener {
    final AddressSelectorFragment fragment;

    AddressSelectorResultListener(AddressSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddressClick(Address address) {
        Intent data = new Intent();
        data.putExtra("address", address);
        // The result is set before finish, so the caller receives RESULT_OK with the "address"
        // extra.
        fragment.getActivity().setResult(Activity.RESULT_OK, data);
        fragment.getActivity().finish();
    }
}
