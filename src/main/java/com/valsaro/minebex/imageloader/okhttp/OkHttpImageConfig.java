package com.valsaro.minebex.imageloader.okhttp;

/**
 * Whether Glide loads network images through the OkHttp loader (OkHttpUrlLoader). Read when Glide
 * registers its components, so a change takes effect for the next Glide instance.
 */
public class OkHttpImageConfig {

    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
