/*
 * Callbacks through which a cell receives new JSON data, text for a CSS class, or a bitmap for a
 * view key.
 */
package com.minebex.android.hbautumn.viewholder;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;

public interface ViewUpdater {

    void onData(JsonObject data, String data_key);

    void onImage(String viewKey, Bitmap bitmap);

    void onText(String viewKey, String text);
}
