/*
 * Saves a list of image URLs from the web page into the album, first building a share image from a
 * template when one is given. doAction stores the arguments, the callback and a weak context,
 * registers as a permission listener, then calls startAutumn. With both "template" and
 * "template_data" the host activity builds a share view and reports through ShareCallback; without
 * them onShareReady runs at once. onShareReady runs the storage permission check, which saves
 * right away or resumes in onRequestPermissionsResult, and saveMultiImage hands the URLs, "title"
 * text and callback to a MultiImageSaver.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minebex.android.hbautumn.callback.ShareViewCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.WebBaseActivity;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.MultiImageSaver;
import com.valsaro.minebex.utils.MultiImageSaver$2;
import com.valsaro.minebex.utils.PermissionDialogHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

/**
 * 保存图片到相册
 */
public class HybridActionSaveImagesToAlbum implements HybridAction, HybridCallback2.PermissionCallback {
    private WeakReference<Context> mWeakContext;

    private HybridCallback mCallBack;
    private JSONObject mParams;
    /**
     * Set only when the context is a HybridHost, and that host must also be a WebBaseActivity or
     * the cast throws; saveMultiImage requires it to be set.
     */
    private WebBaseActivity mWebBaseActivity;

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        // Null arguments end the call with no answer to the page.
        if (jsonObject == null) {
            return;
        }
        mParams = jsonObject;
        mCallBack = hybridCallback;
        mWeakContext = new WeakReference<>(context);
        if (context instanceof HybridHost) {
            mWebBaseActivity = (WebBaseActivity) context;
            mWebBaseActivity.removeAllSpecifyListener(HybridActionSaveImagesToAlbum.class);
            ((HybridHost) context).addListener(this);
        }
        // The BaseActivity's handler, or null for any other context, goes to the ShareViewCallback
        // constructor.
        BaseActivity aty = (BaseActivity) ((mWeakContext.get() instanceof BaseActivity) ? mWeakContext.get() : null);
        startAutumn(jsonObject, new ShareCallback(aty != null ? aty.getHandler() : null));
    }

    /**
     * 保存图片到相册的核心逻辑
     */
    private void saveMultiImage(Context context) {
        List<String> tempImages = new ArrayList<>();
        String text = mParams.optString("title");
        //需要保存的图片url
        JSONArray images = mParams.optJSONArray("images");
        //将图片存入当前List
        if (images != null) {
            for (int i = 0; i < images.length(); i++) {
                // Each element must be a String or the cast throws; the list keeps the page's
                // order.
                String url = (String) images.opt(i);
                tempImages.add(url);
            }
        }
        // 下载Image到相册
        MultiImageSaver imageSaver = new MultiImageSaver(context, mCallBack);
        imageSaver.mShareText = text;
        Bitmap shareBitmap = mWebBaseActivity.getShareBitmap();
        imageSaver.mSharePaths = tempImages;
        // mSharePaths is set before either branch; with a share bitmap the saver and bitmap run on
        // a new thread, otherwise saveImages runs on the calling thread with the URLs only.
        if (shareBitmap != null) {
            new Thread(new MultiImageSaver$2(imageSaver, shareBitmap)).start();
        } else {
            imageSaver.saveImages(tempImages);
        }
    }

    /**
     * Differs from the code 1 used for single-image saving, so each action's listener handles only
     * its own request.
     */
    private final static int REQUEST_STORAGE = 2730;
    private final static String[] PERMISSION_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private void checkPermission(Context context) {
        if (PermissionUtils.hasSelfPermissions(context, PERMISSION_STORAGE)) {//检查权限
            saveMultiImage(context);
        } else {
            // Below API 23 or for a non-Activity context nothing is requested and the page gets no
            // answer.
            if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((Activity) context).requestPermissions(PERMISSION_STORAGE, REQUEST_STORAGE);
            }
        }
    }

    /**
     * 使用动态服务生成分享图
     * template: 模板
     * template_data： 模板参数
     * 核心逻辑： 如果有二维码
     * 当前Activty添加shareView
     * 待shareView绘制成bitmap以后
     * 保存图片
     */
    private void startAutumn(JSONObject data, final ShareCallback shareCallback) {
        JSONObject template = data.optJSONObject("template");
        JSONObject template_data = data.optJSONObject("template_data");
        // Without a template or its data no share view is built and saving goes straight to the
        // permission check.
        if (template_data == null || template == null) {
            shareCallback.onShareReady();
            return;
        }
        // optInt gives 0 when the key is absent; "share_link" likewise becomes an empty string and
        // is the only entry of params.
        int qrImageSize = data.optInt("qr_image_size");
        // 需要转成二维码的内容
        String qrContent = template_data.optString("share_link");

        List<String> params = new ArrayList<>();
        params.add(qrContent);

        // When the host is not a WebBaseActivity nothing calls shareCallback, so no saving happens
        // and the page gets no answer.
        if (mWebBaseActivity != null) {
            //分享图module
            mWebBaseActivity.createShareView(template, template_data, params, qrImageSize, shareCallback);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mWeakContext == null) {
            return;
        }

        final Context context = mWeakContext.get();
        if (context == null) {
            return;
        }

        try {
            if (requestCode == REQUEST_STORAGE) {
                //如果是在android6.0以下，不会弹出任何系统弹框。也就直接是授权失败。
                if (DeviceInfo.getSdkVersion(context) < 23) {
                    // Below API 23 with permissions missing, this branch shows the dialog and
                    // returns without answering the page, unlike the denial path below.
                    if (!PermissionUtils.hasSelfPermissions(context, PERMISSION_STORAGE)) {
                        PermissionDialogHelper.showPermissionDialog((Activity) context, R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
                        return;
                    }
                }
                //已授权成功，直接保存图片
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // All grants given: saving runs with the arguments stored by doAction.
                    saveMultiImage(context);
                    return;
                }
                if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) context, PERMISSION_STORAGE)) {
                    //用户点击了'不在提醒'
                    PermissionDialogHelper.showPermissionDialog((Activity) context, R.string.string_permission_external_storage, false, null);
                } else {
                    PermissionDialogHelper.showPermissionDialog((Activity) context, R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
                }
                // A denial answers with a null error and {"success": false}, the same shape
                // onShareFailed sends.
                if (mCallBack != null) {
                    JSONObject jResult = new JSONObject();
                    try {
                        jResult.put("success", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mCallBack.actionDidFinish(null, jResult);
                }
            }
        } catch (Exception e) {
            // Exceptions, such as an Activity cast failing, go to the crash reporter instead of
            // propagating.
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Turns share-view events into the action's next step: ready continues to the permission
     * check, failure answers the page; owner is the enclosing instance.
     */
    final class ShareCallback extends ShareViewCallback {
        private HybridActionSaveImagesToAlbum owner;

        public ShareCallback(@Nullable Handler handler) {
            super(handler);
            owner = HybridActionSaveImagesToAlbum.this;
        }

        @Override
        public void onShareReady() {
            // A missing or cleared context stops the flow without answering the page.
            if (owner.mWeakContext == null) return;
            Context context = owner.mWeakContext.get();
            if (context == null) return;
            owner.checkPermission(context);
        }

        @Override
        public void onShareFailed() {
            if (owner.mCallBack != null) {
                JSONObject jResult = new JSONObject();
                try {
                    jResult.put("success", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                owner.mCallBack.actionDidFinish(null, jResult);
            }
        }
    }
}
