/*
 * Retry click handler that the first-page listener puts on the failed empty view; it calls the
 * owning fragment's refresh, which starts again from page one.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CProfileSelfActivity$PostFragment$1$1 implements View.OnClickListener {
    final C2CProfileSelfActivity$PostFragment$1 listener;

    C2CProfileSelfActivity$PostFragment$1$1(C2CProfileSelfActivity$PostFragment$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        this.listener.fragment.refresh();
    }
}
