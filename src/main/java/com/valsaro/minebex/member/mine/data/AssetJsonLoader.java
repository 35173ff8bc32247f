/*
 * Reads a bundled asset file, named by the caller, as UTF-8 text and parses it into a Gson
 * JsonObject through the app's JSON helper.
 */
package com.valsaro.minebex.member.mine.data;

import com.google.gson.JsonObject;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.GsonUtils;

import java.io.InputStream;

public final class AssetJsonLoader {

    public static JsonObject loadAssetJson(String name) {

        try {
            InputStream in = AppGlobals.getApplication().getAssets().open(name);
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            String json = new String(buffer, "UTF-8");
            return GsonUtils.fromJsonSafely(json, JsonObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure to open, read or parse the asset ends here, so callers get null and never an
        // exception.
        return null;
    }
}
