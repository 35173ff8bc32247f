/*
 * Positive-button handler of the collection-limit dialog: it opens the collection screen with the
 * extra type set to 1, starting it from the activity of the provider that owns the enclosing add
 * callback.
 */
package com.valsaro.minebex.oversea.newbrand.itemviewproviders;

import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.minebex.oversea.utils.OverseaNavigator;

final class BrandInfoItemViewProvider$2$1 implements DialogInterface.OnClickListener {

    private BrandInfoItemViewProvider$2 parent;

    BrandInfoItemViewProvider$2$1(BrandInfoItemViewProvider$2 parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
        Intent localIntent = OverseaNavigator.getMyCollectionIntent();
        localIntent.putExtra("type", 1);
        OverseaNavigator.startActivityWithAnim2(parent.outer.activity, localIntent);
    }
}
