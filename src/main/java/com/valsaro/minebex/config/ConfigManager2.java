/*
 * Holds the server-sent config JSON as a snapshot that is replaced, never changed. The two
 * getInstance overloads and updateConfig swap the static sInstance. getConfig parses the whole
 * text with Gson into the class asked for, while valueMap keeps each top-level value as text. The
 * static methods are synchronized, so a swap and the lazy load from preferences don't interleave.
 */
package com.valsaro.minebex.config;

import android.text.TextUtils;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 保存服务端下发的配置 json：getConfig 把整份配置解析成指定的类，valueMap 按顶层 key 保存各项的文本。
 * 配置更新时换成新的实例，ConfigManager 据此判断是否需要重新读取。
 */
public class ConfigManager2 {

    private static ConfigManager2 sInstance;

    private final String configJson;
    /**
     * 顶层 key 对应的值：字符串、数字原样保存，对象和数组保存为 json 文本
     */
    public final Map<String, String> valueMap = new HashMap<>();

    private ConfigManager2(String configJson) {
        // Null or empty text becomes "{}", so the parse below and getConfig always get an object.
        this.configJson = TextUtils.isEmpty(configJson) ? "{}" : configJson;
        try {
            JSONObject object = new JSONObject(this.configJson);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // {"a":1,"b":{"c":2}} gives "1" for a and "{"c":2}" for b; a JSON null is stored
                // as the text "null".
                valueMap.put(key, String.valueOf(object.opt(key)));
            }
        } catch (JSONException e) {
            // Text that is not a JSON object leaves valueMap empty, but configJson still keeps it
            // for getConfig.
            e.printStackTrace();
        }
    }

    /**
     * 当前的配置；还没有时读取本地保存的配置
     */
    public static synchronized ConfigManager2 getInstance() {
        return getInstance(null);
    }

    /**
     * configJson 不为空时以它建立新的配置，否则返回当前的配置
     */
    public static synchronized ConfigManager2 getInstance(String configJson) {
        if (!TextUtils.isEmpty(configJson)) {
            sInstance = new ConfigManager2(configJson);
        } else if (sInstance == null) {
            // ConfigPoller keeps the fetched config under "minebex_pref_config_dynamic", the older requestor under
            // "minebex_pref_config"
            String stored = PrefUtils.getString(AppHelper.getApplication(), "minebex_pref_config_dynamic");
            // The older key is read only when the newer one is empty.
            sInstance = new ConfigManager2(TextUtils.isEmpty(stored) ? PrefUtils.getString(AppHelper.getApplication(), "minebex_pref_config") : stored);
        }
        return sInstance;
    }

    public static synchronized void updateConfig(String configJson) {
        // Unlike getInstance(String), empty text here still replaces the instance, with an empty
        // config.
        sInstance = new ConfigManager2(configJson);
    }

    public <T> T getConfig(Class<T> configClass) {
        // Parses the whole text on every call; nothing is cached.
        return GsonUtils.fromJsonSafely(configJson, configClass);
    }
}
