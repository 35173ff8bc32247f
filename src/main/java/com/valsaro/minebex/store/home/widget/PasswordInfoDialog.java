/*
 * Builds an alert dialog whose message and button label come from the public model field; tapping
 * the button wraps model.target in an Ads object and hands it to AdRouter together with the
 * current activity. The caller must set model before the dialog is created, because onCreateDialog
 * reads it directly.
 */
package com.valsaro.minebex.store.home.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.store.home.model.PasswordInfoModel;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * Shows the store password message; its button opens the password target.
 */
public class PasswordInfoDialog extends BaseDialogFragment {

    /**
     * Must be non-null by the time onCreateDialog runs; message, button and target are all read
     * from it.
     */
    public PasswordInfoModel model;
    public String sellerUid;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setMessage(model.message);
        // The click listener reads model again when tapped, so it uses whatever model holds at
        // that moment, not at creation.
        builder.setPositiveButton(model.button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Ads ads = new Ads();
                ads.target = model.target;
                // getActivity is called at click time, while the dialog is shown.
                AdRouter.openAd(ads, getActivity());
            }
        });
        return builder.create();
    }
}
