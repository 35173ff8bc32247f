/*
 * Lets a page pick a local image, uploads it through ImageUploader's IM upload, and returns
 * {"url", "md5"}. doAction stores the callback and host in fields and opens the host's file
 * chooser. The chooser's callback does the work: it turns the URI into a file path, hashes the
 * file, shows a loading state, and ends it when the upload succeeds or fails. The context must
 * implement HybridPageView; otherwise the cast throws.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.HybridPageView;
import com.valsaro.minebex.utils.HybridActionLogger;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.im.xmppsdk.util.IMUtils;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用本地图片选择并上传图片；
 *
 * 回参：
 * {"url": 上传后的图片地址, "md5": 图片文件的md5}
 */
public class HybridActionIMUploadImage implements HybridAction {
    /**
     * Kept in fields because the chooser and upload callbacks run after doAction returns. A new
     * call on the same instance overwrites them.
     */
    HybridCallback mCallback;
    HybridPageView mActivity;
    /**
     * Stays empty if hashing fails, and the result then carries an empty md5.
     */
    String md5 = "";
    @Override
    public void doAction(JSONObject args, WebView webView, final Context context, HybridCallback callback) {
        HybridActionLogger.logDeprecatedCall(this, args);
        mCallback = callback;
        mActivity = (HybridPageView) context;
        mActivity.openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                // A null URI, for example from a cancelled chooser, gets no answer at all.
                if (value != null) {
                    String temp = value.toString();
                    temp = temp.replace("file://", "");
                    try {
                        temp = URLDecoder.decode(temp, "utf-8");
                    } catch (Exception e) {
                        // 解码失败时使用原路径
                    }
                    try {
                        md5 = IMUtils.getMd5ByFile(new File(temp));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mActivity.showLoading("上传中...");
                    ImageUploader.uploadImWithCallback(temp, new ImageUploader.ResultCallback() {
                        @Override
                        public void onSuccess(String filepath, String url) {
                            mCallback.actionDidFinish(null, generateResult(url, md5));
                            mActivity.dismissLoading();
                        }

                        @Override
                        public void onError(String msg) {
                            // The upload's error message is passed as the result, alongside the
                            // failure error.
                            mCallback.actionDidFinish(HybridActionError.getFailedError(), msg);
                            mActivity.dismissLoading();
                        }
                    });
                }
            }
        });
    }


    /**
     * Builds the success payload. A failed put is only logged, and the object is returned as far
     * as it got.
     */
    final JSONObject generateResult(String url, String md5) {
        JSONObject result = new JSONObject();
        try {
            result.put("url", url);
            result.put("md5", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
