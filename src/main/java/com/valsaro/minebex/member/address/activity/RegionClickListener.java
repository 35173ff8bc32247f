/*
 * Opens the region picker: it hides the keyboard, removes any fragment already tagged
 * "AddressSelectDialog", and shows the activity's single AddressSelectDialog, creating it on first
 * use.
 */
package com.valsaro.minebex.member.address.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valsaro.minebex.member.address.widget.AddressSelectDialog;

final class RegionClickListener implements View.OnClickListener {
    private AddressItemActivity activity;

    RegionClickListener(AddressItemActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.hideKeyboard();
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("AddressSelectDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Added to the back stack so Back pops this transaction.
        ft.addToBackStack(null);
        if (activity.regionDialog == null) {
            activity.regionDialog = AddressSelectDialog.newInstance();
        }
        // Pending transactions run first so isAdded reflects the current state and the same
        // fragment is not shown twice.
        activity.getSupportFragmentManager().executePendingTransactions();
        if (!activity.regionDialog.isAdded()) {
            activity.regionDialog.show(ft, "AddressSelectDialog");
        }
    }
}
