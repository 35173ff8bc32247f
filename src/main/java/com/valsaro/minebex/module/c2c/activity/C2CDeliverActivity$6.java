/*
 * Negative-button handler of the abandon-delivery dialog: it only dismisses the dialog, so the
 * delivery screen stays open with the entered number intact.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.DialogInterface;

class C2CDeliverActivity$6
implements android.content.DialogInterface.OnClickListener
{

    final C2CDeliverActivity activity;

    C2CDeliverActivity$6(C2CDeliverActivity c2cdeliveractivity)
    {
        activity = c2cdeliveractivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
