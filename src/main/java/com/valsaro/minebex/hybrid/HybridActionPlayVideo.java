/*
 * Opens the native video player route for a video id sent by the page, then reports success
 * immediately rather than after playback.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

/**
 * 播放视频
 */
public class HybridActionPlayVideo implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        String videoId = jsonObject.optString("videoId");
        Bundle args = new Bundle();
        // The id travels under the "path" key with type 1; a missing videoId becomes an empty
        // string.
        args.putString("path", videoId);
        args.putInt("type", 1);
        HBRouter.open(context, "minebex://bb/base/video_player", args);

        hybridCallback.actionDidFinish(null, null);
    }
}
