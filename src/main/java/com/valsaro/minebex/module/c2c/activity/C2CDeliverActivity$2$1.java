/*
 * Retry handler for the failed order-detail screen: it requests the order detail again and puts
 * the empty view back into its fetching state.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CDeliverActivity$2$1 implements android.view.View.OnClickListener
{

    final C2CDeliverActivity$2 owner;



    C2CDeliverActivity$2$1(C2CDeliverActivity$2 listener)
    {
        owner = listener;
    }

    @Override
    public void onClick(View v)
    {
        owner.activity.reloadOrderDetail();
        owner.activity.emptyView.resetAsFetching();
    }
}
