/*
 * Handles the add button in the selector fragment. It opens the address edit screen with no
 * "address" extra and request code 0, then applies a slide-in transition.
 */
package com.valsaro.minebex.mine.address;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.AddressItemActivity;

class AddressSelectorAddClickListener implements View.OnClickListener {
    final AddressSelectorFragment fragment;

    AddressSelectorAddClickListener(AddressSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), AddressItemActivity.class);
        // Request code 0 is the same code the selector's edit listener uses, and the result goes
        // to the fragment.
        fragment.startActivityForResult(intent, 0);
        fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }
}
