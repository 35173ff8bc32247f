/*
 * Fills a map supplied by the caller with facts about the phone: telephony identifiers and
 * carrier, the current network type, manufacturer, CPU ABI, model, screen size and Android
 * release. fillDeviceInfo first calls the telephony and network helpers, which add a key only when
 * they have a non-empty value. It then always writes the Build-based and display keys, using an
 * empty string when a Build field is empty. Callers should therefore expect the telephony and
 * network keys to be missing at times.
 */
package com.minebex.common.analyse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.minebex.common.analyse.api.ParamsProvider;

import java.util.Map;

class DeviceInfoCollector implements ParamsProvider {
    /**
     * Used only to look up system services and display metrics.
     */
    private Context context;

    public DeviceInfoCollector(Context context) {
        this.context = context;
    }

    @Override
    public void fillDeviceInfo(Map<String, Object> data) {
        putTelephonyInfo(data);
        putNetworkInfo(data);
        data.put("brand", getBrand());
        data.put("cpu", getCpuAbi());
        data.put("device_model", getModel());
        data.put("device_id", getModel());
        data.put("resolution", getResolution());
        data.put("os_version", getOsVersion());
        data.put("os", "android");
    }

    private void putTelephonyInfo(Map<String, Object> data) {
        //【获得TelephonyManager】
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService
                (Context.TELEPHONY_SERVICE);

        // When the telephony service is null, no telephony keys are written.
        if (tm != null) {
            //【取出IMEI】
            String imei_str = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei_str)) {
                data.put("imei", imei_str);
            }

            //取出电话号
            String phoneNumber = tm.getLine1Number();
            if (!TextUtils.isEmpty(phoneNumber)) {
                data.put("phone_number", phoneNumber);
            }
            //运营商的名字
            String operatorName = tm.getNetworkOperatorName();
            if (!TextUtils.isEmpty(operatorName)) {
                data.put("carrier", operatorName);
            }
        }
    }

    private String getBrand() {
        String string = Build.MANUFACTURER;
        // A null or empty Build field becomes an empty string, so these map entries never hold
        // null.
        return TextUtils.isEmpty(string) ? "" : string;
    }

    private String getCpuAbi() {
        String string = Build.CPU_ABI;
        return TextUtils.isEmpty(string) ? "" : string;
    }

    private String getModel() {
        String string = Build.MODEL;
        return TextUtils.isEmpty(string) ? "" : string;
    }

    private String getResolution() {
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // Height comes first: a 1080-wide, 1920-high screen yields "1920*1080".
        return dm.heightPixels + "*" + dm.widthPixels;
    }

    private void putNetworkInfo(Map<String, Object> data) {
        ConnectivityManager cm = (ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();
            // When there is no active network, or the active one is not connected, access is
            // recorded as "net_error"; when the ConnectivityManager itself is null, access is left
            // out.
            if (networkinfo == null || !networkinfo.isConnected()) {
                data.put("access", "net_error");
            } else {
                // getTypeName gives names such as "WIFI" or "MOBILE"; the subtype, such as "LTE",
                // is added only when it is non-empty.
                String info = networkinfo.getTypeName();
                if (!TextUtils.isEmpty(info)) {
                    data.put("access", info);
                }
                String subtypeName = networkinfo.getSubtypeName();
                if (!TextUtils.isEmpty(subtypeName)) {
                    data.put("access_subtype", subtypeName);
                }
            }
        }
    }

    private String getOsVersion() {
        String string = Build.VERSION.RELEASE;
        return TextUtils.isEmpty(string) ? "" : string;
    }

}
