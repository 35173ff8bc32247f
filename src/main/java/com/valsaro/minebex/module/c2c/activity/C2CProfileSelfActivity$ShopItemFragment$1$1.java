/*
 * Click handler that calls refresh on the fragment held by its enclosing ShopItemFragment$1
 * listener.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CProfileSelfActivity$ShopItemFragment$1$1 implements View.OnClickListener {
    final C2CProfileSelfActivity$ShopItemFragment$1 listener;

    C2CProfileSelfActivity$ShopItemFragment$1$1(C2CProfileSelfActivity$ShopItemFragment$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        this.listener.fragment.refresh();
    }
}
