/*
 * Shows a one-time guide: it records in preferences that the first install has been handled, opens
 * a GuideDialog over its layout, and closes itself once that dialog is dismissed.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.dialog.GuideDialog;
import com.valsaro.minebex.utils.PrefUtils;

public class GuideActivity extends androidx.appcompat.app.AppCompatActivity {

    private GuideDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.guide_activity);

        // The flag is cleared before the dialog is shown, so it stays cleared even if the dialog
        // is never dismissed.
        PrefUtils.setBoolean(this, "first_install", false);
        dialog = new GuideDialog(this);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

}
