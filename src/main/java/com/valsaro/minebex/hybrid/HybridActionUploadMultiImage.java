/*
 * Opens UploadMultiImageActivity to choose and upload several images, passing it the maximum count
 * (default 9) and basedir as extras. The page's callback is handed to that activity through a
 * static setter; this action never answers the page itself.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.c2c.activity.UploadMultiImageActivity;
import com.valsaro.minebex.utils.PageNavigator;

import org.json.JSONObject;

/**
 * 打开多图选择器，并将图片上传
 */
public class HybridActionUploadMultiImage implements HybridAction {

    /**
     * Used both as the argument name read from the page and as the Bundle extra key.
     */
    public static final String MAX_PIC_COUNT = "max_pic_count";
    public static final String BASE_DIR = "basedir";
    private Activity activity;

    @Override
    public void doAction(JSONObject args, WebView webView, Context context, HybridCallback callback) {
        final String type = args.optString("basedir");
        final int maxPicCount = args.optInt(MAX_PIC_COUNT, 9);
        // The cast is unchecked, so context must be an Activity.
        activity = (Activity) context;
        Intent localIntent = new Intent();
        localIntent.setClass(activity, UploadMultiImageActivity.class);
        Bundle extras = new Bundle();
        extras.putInt(MAX_PIC_COUNT, maxPicCount);
        extras.putString(BASE_DIR, type);
        localIntent.putExtras(extras);
        PageNavigator.startActivityWithAnim2(activity, localIntent);
        UploadMultiImageActivity.setCallback(callback);
    }
}
