/*
 * Handles a tap on an address in the manager fragment. It opens the address edit screen with the
 * tapped Address in the "address" extra and request code 1, then applies a slide-in transition.
 */
package com.valsaro.minebex.mine.address;

import android.content.Intent;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.AddressItemActivity;
import com.valsaro.minebex.model.Address;

class AddressManagerClickListener implements AddressAdapter.OnAddressClickListener {
    final AddressManagerFragment fragment;

    AddressManagerClickListener(AddressManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddressClick(Address address) {
        Intent intent = new Intent(fragment.getActivity(), AddressItemActivity.class);
        intent.putExtra("address", address);
        // Started through the fragment, so the result is delivered to the fragment's
        // onActivityResult rather than only to the activity.
        fragment.startActivityForResult(intent, 1);
        //设置动画
        fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }
}
