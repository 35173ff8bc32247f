/*
 * Answers a web page's hybrid call with a flat JSON object of device facts. Values come from a
 * DeviceInfo instance for the application and from DeviceInfo2 helpers. Device name and screen
 * resolution are stored in DeviceInfo's cache the first time, so later calls reuse them. The
 * object goes back through the callback with a null first argument.
 */
package com.valsaro.minebex.hybrid

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import android.webkit.WebView
import com.valsaro.android.hbhybrid.HybridAction
import com.valsaro.android.hbhybrid.HybridCallback
import com.valsaro.minebex.AppGlobals
import com.valsaro.minebex.utils.DeviceInfo2
import com.bridenia.platformdeviceinfodemo.device.DeviceInfo
import org.json.JSONObject

class HybridActionBdDeviceInfo : HybridAction {

    override fun doAction(method: JSONObject?, webView: WebView?, context: Context?, cb: HybridCallback?) {
        val app = AppGlobals.application
        // The application context is used rather than the context passed in, so both arguments may
        // be null here.
        val deviceInfo = DeviceInfo.getValue(app)

        val result = JSONObject().apply {
            put("device_os","ANDROID")
            put("device_os_version",DeviceInfo2.getOsVersion())
            put("device_ip", deviceInfo.getIpAddress())
            //是否是root设备
            put("is_root",if(deviceInfo.isRoot) "Y" else "N")
            //是否是模拟器
            put("is_emulator",if(deviceInfo.isEmulator) "Y" else "N")
            //获取网络类型
            put("network_type",DeviceInfo2.getNetworkType())

            put("brand",DeviceInfo2.getManufacturer())
            put("model",DeviceInfo2.getDeviceModel())
            // Sizes, memory and times are turned into strings by concatenation, so the page
            // receives text rather than numbers.
            put("total_storage", "" + deviceInfo.sdCardTotalSize)
            put("used_storage", "" + deviceInfo.sdCardAvailableSize)
            put("available_memery", "" + deviceInfo.availableMemery)
            put("factory_time", "" + DeviceInfo.buildTime)
            if (deviceInfo.cache["key_device_name"].isNullOrBlank()) {
                deviceInfo.cache["key_device_name"] = Build.MODEL ?: ""
            }
            put(
                "device_name", "${DeviceInfo.orUnknown(deviceInfo.cache["key_device_name"])}")
            //获取uuid
            put("uuid", DeviceInfo2.getUdid(app))

            if (deviceInfo.cache["key_screen_res"].isNullOrBlank()) {
                val point = Point()
                val mWindowManager = deviceInfo.appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                mWindowManager.getDefaultDisplay().getSize(point)
                // Stored as height*width, for example "2340*1080", from the default display size.
                deviceInfo.cache.put("key_screen_res", point.y.toString() + "*" + point.x)
            }
            put(
                "screen_res", DeviceInfo.orUnknown(deviceInfo.cache["key_screen_res"]))
            put(
                "wifiIp", deviceInfo.wifiIpAddress
            )

            // When Wi-Fi is connected, a fixed placeholder is sent instead of an address.
            put(
                "cellIp", if (deviceInfo.isWifiConnected()) "未知" else deviceInfo.getIpAddress()
            )


            put("is_vpn_used", "" + deviceInfo.isVpnConnected)
            put("current_time", "" + System.currentTimeMillis())
            put("proxy", DeviceInfo.getProxyAddress(app))
            put("android_id", deviceInfo.getAndroidId())

            // These identifiers are always sent as empty strings.
            put("imei", "")

            put("imsi", "")

            put("device_sn", "")

            put("wifi_mac", "")

            put("build_serial", "")

            put("wifi_name", "")

            put("bssid", "")

            put("simSerialNumber", "")

            put("iccid", "")

            put("installedapps_new", "")
        }
        // Throws if cb is null.
        cb!!.actionDidFinish(null,result)
    }
}
