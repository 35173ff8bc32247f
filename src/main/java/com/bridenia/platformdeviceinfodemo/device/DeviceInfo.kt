/*
 * Collects facts about the Android device the app runs on and returns them as booleans, byte
 * counts or display strings, with "未知" standing for a value it could not get. Hardware and storage
 * values are lazy properties, so each is computed once on first read and then fixed for the
 * instance's life. IP, VPN and Wi-Fi checks query the system again on every call. getIpAddress
 * calls isWifiConnected to choose between the Wi-Fi manager's address and a scan of network
 * interfaces. The companion object holds helpers that need no instance state.
 */
package com.bridenia.platformdeviceinfodemo.device

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.text.TextUtils
import com.bridenia.platformdeviceinfodemo.LazyValue
import java.io.File
import java.net.NetworkInterface
import java.net.SocketException
import org.apache.http.conn.util.InetAddressUtils

/**
 * 设备实例
 */
@SuppressLint("MissingPermission", "HardwareIds")
class DeviceInfo(context: Context) {
    /**
     * Every system service lookup below goes through this application context rather than the
     * context passed in.
     */
    val appContext: Context = context.applicationContext
    /**
     * Fetched once on first use and shared by isVpnConnected and isWifiConnected.
     */
    private val connectivityManager by lazy {
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    val cache: MutableMap<String, String?> = HashMap()

    /**
     * 是否模拟器
     *
     * @return true 是模拟器
     */
    val isEmulator: Boolean by lazy {
        // The double negation yields true as soon as any one signature matches. Brand and device
        // count only when both start with "generic". For example, FINGERPRINT "generic/sdk/..."
        // makes the first term false, so the conjunction fails and the result is true.
        !(!Build.FINGERPRINT.startsWith("generic") &&
                !Build.FINGERPRINT.startsWith("unknown") &&
                !Build.MODEL.contains("google_sdk") &&
                !Build.MODEL.contains("Emulator") &&
                !Build.MODEL.contains("Android SDK built for x86") &&
                !Build.MANUFACTURER.contains("Genymotion") &&
                (!Build.BRAND.startsWith("generic") || !Build.DEVICE.startsWith("generic")) &&
                "google_sdk" != Build.PRODUCT)
    }


    /**
     * 是否Root
     *
     * @return true root
     */
    val isRoot: Boolean by lazy {
        var flag = false
        try {
            // Returns true at the first directory holding an "su" file. If none is found, or the
            // check throws, flag stays false.
            for (path in arrayOf<String>("/sbin/",
                "/system/bin/",
                "/system/xbin/",
                "/data/local/xbin/",
                "/data/local/bin/",
                "/system/sd/xbin/",
                "/system/bin/failsafe/",
                "/data/local/")) {
                if (File(path + "su").exists()) {
                    return@lazy true
                }
            }
        } catch (e: Exception) {
        }
        flag
    }

    /**
     * 可用运存
     *
     * @return 运存
     */
    val availableMemery: Long by lazy {
        // Reads the system-wide available memory in bytes at first access. It stays 0 if the query
        // throws, and the value is not refreshed afterwards.
        val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        var mem: Long = 0
        try {
            am.getMemoryInfo(mi)
            mem = mi.availMem
        } catch (e: Exception) {
        }
        mem
    }


    /**
     * 获取SD卡空间
     */
    val sdCardTotalSize: Long by lazy {
        var total: Long = 0
        try {
            val sdcard = Environment.getExternalStorageDirectory()
            val sf = StatFs(sdcard.getPath())
            // From API 18, StatFs reports bytes directly. Older releases multiply block count by
            // block size as Long, since for example 1,000,000 blocks × 4096 = 4,096,000,000, which
            // is beyond Int range.
            total = if (Build.VERSION.SDK_INT >= 18) {
                sf.totalBytes
            } else {
                sf.blockCount * sf.blockSize.toLong()
            }
        } catch (e: Exception) {
        }
        // 0 when the storage directory or StatFs lookup throws.
        total
    }


    /**
     * 获取可用SD卡空间
     */
    val sdCardAvailableSize: Long by lazy {
        var total: Long = 0
        try {
            val sdcard = Environment.getExternalStorageDirectory()
            val sf = StatFs(sdcard.getPath())
            // Same API split as the total size, but it counts only blocks available to the app.
            total = if (Build.VERSION.SDK_INT >= 18) {
                sf.availableBytes
            } else {
                sf.availableBlocks.toLong() * sf.blockSize.toLong()
            }
        } catch (e: Exception) {
        }
        total
    }

    /**
     * Get IP address from first non-localhost interface
     *
     * @return address or "未知"
     */
    fun getIpAddress(): String {
        // On Wi-Fi the result comes only from wifiIpAddress, which may be "未知"; the interfaces are
        // not scanned as a fallback.
        if (isWifiConnected()) {
            return wifiIpAddress
        } else {
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()
            for (networkInterface in networkInterfaces) {
                val inetAddresses = networkInterface.inetAddresses
                for (inetAddress in inetAddresses) {
                    // The first non-loopback IPv4 address in enumeration order wins, and IPv6
                    // addresses are skipped.
                    if (!inetAddress.isLoopbackAddress && InetAddressUtils.isIPv4Address(
                            inetAddress.hostAddress)
                    ) {
                        return orUnknown(inetAddress.hostAddress.toString())
                    }
                }
            }
        }
        // Reached when no interface has a qualifying address.
        return "未知"
    }

    /**
     * Get wifi ip address
     *
     * @return current ip address
     */
    val wifiIpAddress: String
        get() {
            val wifiManager: WifiManager? =
                appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            val ipInt = wifiManager?.connectionInfo?.ipAddress ?: 0
            var ip: String? = null
            // The Wi-Fi manager reports 0 when it has no address; a missing manager is treated the
            // same way.
            if (ipInt == 0) {
                return "未知"
            } else {
                // The first octet sits in the lowest byte, so bytes are read low to high. For
                // example, 0x0100A8C0 gives 192.168.0.1. ushr keeps the top octet non-negative
                // when it is 128 or more.
                ip = (ipInt and 0xFF).toString() + "." +
                        (ipInt shr 8 and 0xFF) + "." +
                        (ipInt shr 16 and 0xFF) + "." +
                        (ipInt ushr 24)
            }
            return ip
        }


    /**
     * android id
     *
     * @return android Id
     */
    fun getAndroidId(): String {
        val value: String
        // Any exception from the lookup makes the method return "未知".
        value = try {
            Settings.System.getString(
                appContext.applicationContext.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } catch (e: java.lang.Exception) {
            return "未知"
        }
        return value
    }

    @get:SuppressLint("NewApi")
    @get:Throws(SocketException::class)
    val isVpnConnected: Boolean
        /**
         * Is vpn connected boolean.
         *
         * @return the boolean
         */
        get() {
            // On Lollipop and later, every network's capabilities are checked for VPN transport.
            // The forEach returns true on the first matching element. Older releases look for an
            // interface named "tun0" instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val all = connectivityManager.allNetworks ?: return false
                val networkCapabilities = all.map {
                    connectivityManager.getNetworkCapabilities(it)
                }.filter { it != null && it.hasTransport(NetworkCapabilities.TRANSPORT_VPN) }

                networkCapabilities.forEach {
                    return true
                }
                return false
            } else {
                val networkInterfaces = NetworkInterface.getNetworkInterfaces()
                var netInterface: NetworkInterface?
                while (networkInterfaces.hasMoreElements()) {
                    netInterface = networkInterfaces.nextElement()
                    if ("tun0" == netInterface.name) {
                        return true
                    }
                }
                return false
            }
        }

    /**
     * Is wifi connected boolean.
     *
     * @return the boolean
     */
    fun isWifiConnected(): Boolean {
        val connectivityManager = connectivityManager
        val activeNetInfo = connectivityManager.activeNetworkInfo
        // A network that is still connecting also counts, so this can be true before Wi-Fi is
        // fully up.
        return activeNetInfo != null && activeNetInfo.isConnectedOrConnecting && activeNetInfo.type == ConnectivityManager.TYPE_WIFI
    }


    /**
     * The companion extends LazyValue with the constructor reference, and its members below read
     * only static or system state.
     */
    companion object :LazyValue<DeviceInfo,Context>(::DeviceInfo) {

            /**
             * Get Build time
             *
             * @return build time (milliseconds)
             */
            @JvmStatic
            val buildTime: Long
                get() = Build.TIME

            /**
             * 返回UNKNOWN（“未知”），如果字符串为null或为空
             *
             * @param input text string
             * @return unknown string
             */
            @JvmStatic
            fun orUnknown(input: String?): String {
                // Null or "" become "未知"; any other text is returned unchanged.
                return if (TextUtils.isEmpty(input)) "未知" else input!!
            }

            /**
             * Get proxy address string.
             *
             * @param context the context
             * @return the proxy address
             */
            @JvmStatic
            fun getProxyAddress(context: Context): String {
                val proxyHost = System.getProperty("http.proxyHost")
                val bProxy = System.getProperty("http.proxyPort")
                if (TextUtils.isEmpty(proxyHost)) {
                    return ""
                }
                if (TextUtils.isEmpty(bProxy)) {
                    return proxyHost
                }
                return "$proxyHost:$bProxy"
            }
    }

}
