/*
 * Handles a tap on an address in the selector fragment's edit mode. It opens the edit screen with
 * that Address and request code 0, applies a slide-in transition, and records the address on the
 * fragment.
 */
package com.valsaro.minebex.mine.address;

import android.content.Intent;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.AddressItemActivity;
import com.valsaro.minebex.model.Address;

class AddressSelectorEditListener implements AddressAdapter.OnAddressClickListener {
    final AddressSelectorFragment fragment;

    AddressSelectorEditListener(AddressSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddressClick(Address address) {
        Intent intent = new Intent(fragment.getActivity(), AddressItemActivity.class);
        intent.putExtra("address", address);
        fragment.startActivityForResult(intent, 0);
        fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        // Remembers which address was opened for editing. The add-button path shares request code
        // 0 but does not set this field.
        fragment.selectedAddress = address;
    }
}
