/*
 * Scan button handler: it opens CaptureActivity with a flag that marks this screen as the caller,
 * using request code 1000. C2CDeliverActivity.onActivityResult matches that code and copies the
 * scanned result into the delivery number field.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.utils.IntentUtils;
import com.zxing.activity.CaptureActivity;

class C2CDeliverActivity$4
implements android.view.View.OnClickListener
{

    final C2CDeliverActivity activity;

    C2CDeliverActivity$4(C2CDeliverActivity c2cdeliveractivity)
    {
        activity = c2cdeliveractivity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("is_from_c2cdeliveractivity", true);
        IntentUtils.startActivityForResult(activity, intent, 1000);
    }
}
