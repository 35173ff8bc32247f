/*
 * Retry click handler: it puts the owning fragment's empty view back into its fetching state and
 * loads the categories again.
 */
package com.valsaro.minebex.c2c.fragment;

import android.view.View;

final class C2CClassifyFragment$2$1 implements View.OnClickListener {
    private C2CClassifyFragment$2 owner;

    C2CClassifyFragment$2$1(C2CClassifyFragment$2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.fragment.emptyView.resetAsFetching();
        owner.fragment.loadClassify();
    }
}
