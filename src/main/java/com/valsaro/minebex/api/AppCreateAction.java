/*
 * Performs startup wiring: it sets up the pop-layer component by reflection, then installs a
 * global handler that opens the QR scan screen. The two steps are independent, because any failure
 * in the reflective setup is caught and printed, so the scan hook is installed either way.
 */
package com.valsaro.minebex.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.QRCodeScanActivity;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ScanResultHandler;

import java.lang.reflect.Method;

public class AppCreateAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        // 初始化poplayer
        initPoplayerTask();
        initQrCodeHook();
        return null;
    }

    private void initPoplayerTask() {
        try {
            // Loaded by name, so nothing here refers to the class at compile time; newInstance
            // needs an accessible no-argument constructor.
            Class clz = Class.forName("com.valsaro.minebex.poplayer.BBPoplayer");
            Object obj = clz.newInstance();
            Method m = clz.getMethod("setup", Application.class);
            if (null != m)
                m.invoke(obj, AppGlobals.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initQrCodeHook() {
        // Assigning the static field replaces any listener set earlier.
        ScanResultHandler.listener = (fragment, activity, requestCode) -> {
            Intent intent = new Intent(activity == null ? fragment.getContext() : activity, QRCodeScanActivity.class);
            // Masking keeps the low 16 bits, so the request code is non-negative and stays within
            // the range Android accepts for result codes; a hash of 0x12345678 becomes 0x5678.
            if (activity == null)
                PageNavigator.startFragmentActivityForResult(fragment, intent, requestCode.hashCode() & 0xFFFF);
            else
                PageNavigator.startActivitySafely(activity, intent, requestCode.hashCode() & 0xFFFF);
        };
    }

}
