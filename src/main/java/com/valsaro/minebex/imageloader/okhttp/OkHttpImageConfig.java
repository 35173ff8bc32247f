package com.valsaro.minebex.imageloader.okhttp;

/**
 * Whether Glide loads network images through the OkHttp loader (OkHttpUrlLoader). Read when Glide
 * registers its components, so a change takes effect for the next Glide instance.
 */
public class OkHttpImageConfig {

    private static boolean enabled = true;
    private static boolean debug;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Debug builds: each image request the loader sends is logged with its result code.
     */
    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static boolean isDebug() {
        return debug;
    }
}
