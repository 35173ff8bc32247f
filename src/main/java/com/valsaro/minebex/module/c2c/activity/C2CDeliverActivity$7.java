/*
 * Positive-button handler of the abandon-delivery dialog: it finishes C2CDeliverActivity,
 * discarding the typed delivery number without submitting anything.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.DialogInterface;

class C2CDeliverActivity$7
implements android.content.DialogInterface.OnClickListener
{

    final C2CDeliverActivity activity;

    C2CDeliverActivity$7(C2CDeliverActivity c2cdeliveractivity)
    {
        activity = c2cdeliveractivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }
}
