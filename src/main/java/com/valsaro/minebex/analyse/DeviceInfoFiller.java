/*
 * Writes device and network facts into the analytics common-parameter map on every fillParams
 * call. These are carrier, connection type, brand, CPU ABI, model, device id, screen size and OS.
 * Carrier and connection values are read fresh each time, and keys whose value is empty are
 * skipped rather than written blank, except cpu and imei.
 */
package com.valsaro.minebex.analyse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.minebex.common.analyse.plugin.ParamProvider;
import com.valsaro.minebex.utils.DeviceInfo2;

import java.util.Map;

public final class DeviceInfoFiller implements ParamProvider {
    private Context context;

    public DeviceInfoFiller(Context paramContext) {
        context = paramContext;
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        // imei is always an empty string.
        params.put("imei", "");
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if (telephonyManager != null) {
            String str = telephonyManager.getNetworkOperatorName();
            if (!TextUtils.isEmpty(str)) {
                params.put("carrier", str);
            }
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // With no active or connected network, access becomes "net_error". If the connectivity
            // service itself is null, neither access key is written.
            if ((netInfo != null) && (netInfo.isConnected())) {
                String str = netInfo.getTypeName();
                if (!TextUtils.isEmpty(str)) {
                    params.put("access", str);
                }
                // The subtype is written only for a connected network, and only when the name is
                // non-empty.
                str = netInfo.getSubtypeName();
                if (!TextUtils.isEmpty(str)) {
                    params.put("access_subtype", str);
                }
            } else {
                params.put("access", "net_error");
            }

        }

        params.put("brand", DeviceInfo2.getManufacturer());
        String cpu = Build.CPU_ABI;
        // TextUtils.isEmpty also covers null, so cpu is always present, as "" when unknown.
        if (!TextUtils.isEmpty(cpu)) {
            params.put("cpu", cpu);
        } else {
            params.put("cpu", "");
        }

        params.put("device_model", DeviceInfo2.getDeviceModel());
        params.put("device_id", DeviceInfo2.getUdid(context));
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Height comes first. A 1080×1920 portrait screen gives "1920*1080"; in landscape the
        // numbers swap, since display metrics follow the current orientation.
        String resolution = displayMetrics.heightPixels + "*" + displayMetrics.widthPixels;
        params.put("resolution", resolution);
        params.put("os_version", DeviceInfo2.getOsVersion());
        params.put("os", "android");
    }
}
