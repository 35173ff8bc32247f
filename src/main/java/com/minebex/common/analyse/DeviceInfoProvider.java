/*
 * Fills a caller's parameter map with device, telephony and network facts each time addProperties
 * runs. Telephony and network keys are written first, and only when the value is non-empty. The
 * build and display keys are always written, and missing build values become empty strings. The
 * Context given at construction supplies the system services, the display metrics and the
 * permission check.
 */
package com.minebex.common.analyse;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.minebex.common.analyse.api.PropertyProvider;

import java.util.Map;

class DeviceInfoProvider implements PropertyProvider {
    private Context context;

    public DeviceInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public void addProperties(Map<String, Object> params) {
        this.addPhoneInfo(params);
        this.addNetworkInfo(params);
        params.put("brand", this.getManufacturer());
        params.put("cpu", this.getCpuAbi());
        params.put("device_model", this.getModel());
        params.put("device_id", this.getModel());
        params.put("resolution", this.getResolution());
        params.put("os_version", this.getOsVersion());
        params.put("os", "android");
    }

    private void addPhoneInfo(Map<String, Object> params) {
        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
        if (telephonyManager != null) {
            String imei;
            String phoneNumber;
            // IMEI and line number are read only when this package holds READ_PHONE_STATE, while
            // the carrier name needs no permission and is added whenever it is non-empty.
            if (this.hasPermission(this.context, "android.permission.READ_PHONE_STATE")) {
                imei = telephonyManager.getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    params.put("imei", imei);
                }

                phoneNumber = telephonyManager.getLine1Number();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    params.put("phone_number", phoneNumber);
                }
            }

            String carrier = telephonyManager.getNetworkOperatorName();
            if (!TextUtils.isEmpty(carrier)) {
                params.put("carrier", carrier);
            }
        }

    }

    private String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return TextUtils.isEmpty(manufacturer) ? "" : manufacturer;
    }

    private String getCpuAbi() {
        String cpu = Build.CPU_ABI;
        return TextUtils.isEmpty(cpu) ? "" : cpu;
    }

    private String getModel() {
        String model = Build.MODEL;
        return TextUtils.isEmpty(model) ? "" : model;
    }

    private String getResolution() {
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        // Height comes before width, so a 1080x2340 portrait screen gives "2340*1080"; the metrics
        // follow the display's current orientation.
        return metrics.heightPixels + "*" + metrics.widthPixels;
    }

    private void addNetworkInfo(Map<String, Object> params) {
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService("connectivity");
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            String type;
            // With no active network, or one that is not connected, access is set to "net_error"
            // and no subtype is written; if the connectivity service is missing, neither key is
            // added.
            if (ni != null && ni.isConnected()) {
                type = ni.getTypeName();
                if (!TextUtils.isEmpty(type)) {
                    params.put("access", type);
                }

                type = ni.getSubtypeName();
                if (!TextUtils.isEmpty(type)) {
                    params.put("access_subtype", type);
                }
            } else {
                params.put("access", "net_error");
            }
        }

    }

    private String getOsVersion() {
        String osVersion = Build.VERSION.RELEASE;
        return TextUtils.isEmpty(osVersion) ? "" : osVersion;
    }

    private boolean hasPermission(Context context, String perm) {
        PackageManager pm = context.getPackageManager();
        // PackageManager.PERMISSION_GRANTED is 0, so this is true only when the permission is
        // granted to this app's own package.
        return pm.checkPermission(perm, context.getPackageName()) == 0;
    }
}
