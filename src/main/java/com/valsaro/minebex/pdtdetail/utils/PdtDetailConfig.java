/*
 * Holds product detail settings that Gson fills from config keys, plus a loader for the tab list
 * bundled as the pdt_tab_normal asset. getConfig fetches the current instance through
 * ConfigManager. loadTabs reads and parses the asset without using any of these fields.
 */
package com.valsaro.minebex.pdtdetail.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.pdtdetail.model.PdtTabModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PdtDetailConfig {
    /**
     * Mapped from android_page_offset, and keeps 0 when the key is absent.
     */
    @SerializedName("android_page_offset")
    public int pageOffset;

    @SerializedName("pdt_ishide_video")
    public boolean hideVideo = false;

    @SerializedName("product_close_timer")
    public boolean closeTimer = false;

    /**
     * Returns null when the JSON is malformed, with the exception printed. It also returns null
     * when the asset cannot be read, because Gson returns null for null input.
     */
    public List<PdtTabModel> loadTabs() {
        String tabJson = readAsset("pdt_tab_normal");
        List<PdtTabModel> tabs = null;
        try {
            tabs = new Gson().fromJson(tabJson, new TypeToken<List<PdtTabModel>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return tabs;
    }

    /**
     * Reads the asset in one call into a buffer sized by available() and decodes it as UTF-8. It
     * returns null after printing any IOException.
     */
    private static String readAsset(String filename) {
        try {
            InputStream open = AppGlobals.getApplication().getAssets().open(filename);
            int size = open.available();
            byte[] buffer = new byte[size];
            open.read(buffer);
            open.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Delegates the lookup to ConfigManager with this class as the target type.
     */
    public static PdtDetailConfig getConfig() {
        return ConfigManager.sGetConfig(PdtDetailConfig.class);
    }
}
