/*
 * Single callback that receives every parameter of a share request, including channel, texts,
 * image URL, mini-program fields, tracking data and position.
 */
package com.valsaro.minebex.pdtdetail.helper;

import android.graphics.Bitmap;

import java.util.Map;

public interface ShareCallback {

    void onShare(int channel, String title, String content, String imageUrl, String key, String miniWebpageUrl,
                 int miniType, Bitmap miniUserName, String miniPath, boolean classify, Map trackData, String reportType, String position, boolean from);
}
