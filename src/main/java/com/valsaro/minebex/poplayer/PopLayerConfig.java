/*
 * Holds the built-in pop-layer configuration as a JSON string literal, which BBPopLayerCallback
 * parses lazily. It turns the layer on globally and names the entry whose nested object holds the
 * display settings and the start and end time window.
 */
package com.valsaro.minebex.poplayer;

public class PopLayerConfig {
    /**
     * poplayer_config holds the string user, which matches the key of the nested settings object.
     */
    public static String getDefaultConfig() {
        return "{\n" +
                "\t\"global_enable\": true,\n" +
                "\t\"poplayer_config\": \"user\",\n" +
                "\t\"poplayer_black_config\": \"\",\n" +
                "\t\"user\": {\n" +
                "\t\t\"modalThreshold\": 0.8,\n" +
                "\t\t\"showCloseBtn\": true,\n" +
                "\t\t\"uri\": \"com.minebex.android.hbpoplayer.sample.MainActivity\",\n" +
                "\t\t\"sourceType\": \"static\",\n" +
                "\t\t\"appear\": false,\n" +
                "\t\t\"startTime\": \"2016-07-07 14:16:00\",\n" +
                "\t\t\"endTime\": \"2016-08-07 10:20:00\"\n" +
                "\t}\n" +
                "}";
    }
}
