/*
 * Debug screen reachable through three router paths without login. It fills the base debug
 * activity's two hooks: URIs open through the app router, and a scan request starts the QR scanner
 * for a result under the caller's request code.
 */
package com.valsaro.minebex.mine.about.develop;

import android.content.Intent;
import android.os.Bundle;

import com.minebex.android.hbautumn.debug.DebugActivity;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.QRCodeScanActivity;

@Router(value = {"bb/autumn/debug", "bb/autumn/playground", "bb/base/autumn_cards"}, bundleName = "Base", login = false)
public class AutumnDebugActivity extends DebugActivity {

    @Override
    public final void openUri(String s, Bundle bundle) {
        HBRouter.open(this, s, bundle);
    }

    @Override
    public final void startRequest(int i) {
        Intent intent = new Intent(this, QRCodeScanActivity.class);
        startActivityForResult(intent, i);
    }
}
