/*
 * Lets a web page pick one image through the host page's file chooser and upload it with
 * ImageUploader, answering with the resulting URL, or with a failed error and the message. An
 * empty basedir argument sends the file through uploadHybrid; any other value goes to uploadTagged
 * with basedir as the extra argument. The path is the Uri with its file scheme stripped and then
 * URL-decoded.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.HybridPageView;
import com.valsaro.minebex.utils.ImageUploader;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 打开图片选择器，并将图片上传
 */
public class HybridActionUploadImage implements HybridAction {

    /**
     * Set on every doAction and read by the upload callbacks, so a later call on the same instance
     * redirects the results of earlier uploads.
     */
    HybridCallback mCallback;

    @Override
    public void doAction(JSONObject args, WebView webView, final Context context, final HybridCallback callback) {
        mCallback = callback;
        final String type = args.optString("basedir");
        ((HybridPageView) context).openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                // A null Uri ends the action with no answer to the page.
                if (uri != null) {
                    String file = uri.toString().replace("file://","");
                    // A decoding failure is ignored and the undecoded path is used.
                    try{
                        file = URLDecoder.decode(file,"utf-8");
                    }catch (Exception ex){
                    }
                    if (TextUtils.isEmpty(type)) {
                        ImageUploader.uploadHybrid(file, new ImageUploader.ResultCallback() {
                            @Override
                            public void onSuccess(String file, String url) {
                                mCallback.actionDidFinish(null, url);
                            }

                            @Override
                            public void onError(String message) {
                                mCallback.actionDidFinish(HybridActionError.getFailedError(), message);
                            }
                        });
                    } else {
                        ImageUploader.uploadTagged(file, new ImageUploader.ResultCallback() {
                            @Override
                            public void onSuccess(String file, String url) {
                                mCallback.actionDidFinish(null, url);
                            }

                            @Override
                            public void onError(String message) {
                                mCallback.actionDidFinish(HybridActionError.getFailedError(), message);
                            }
                        }, type);
                    }
                }
            }
        });
    }
}
