/*
 * Implements a hybrid bridge action that shares a page's content to one or more social platforms,
 * driven by a JSON parameter object sent from a WebView. doAction reads and defaults the title,
 * description, link and image, then either shares at once when exactly one platform is listed or
 * shows a share dialog whose click picks the platform. goShare chooses between link, bitmap and
 * image-URL sharing, applies the per-platform overrides from getOverridesModel, and hands a
 * ShareUtil.Builder to the share library. For a multi-image timeline share with a template, two
 * asynchronous events meet: the image download (MultiImageShareCallback) and the template render
 * (AutumnRenderCallback). Two flags record which has finished, and whichever finishes last adds
 * the rendered bitmap and shares. Results and permission outcomes go back to the page through
 * mCallback.
 */
package com.valsaro.minebex.hybrid;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minebex.android.hbautumn.callback.ShareViewCallback;
import com.minebex.common.share.util.MultiImageShareUtils;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.WebBaseActivity;
import com.minebex.common.analyse.AnalyseSender;
import com.valsaro.minebex.model.ShareOverridesModel;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.PermissionDialogHelper;
import com.valsaro.minebex.utils.SecurityUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionUtils;

/**
 * One instance can serve several doAction calls, so every field below keeps its value between
 * calls until a later call or branch overwrites it.
 */
public class HybridActionShare implements HybridAction, HybridCallback2.PermissionCallback, HybridCallback2.ShareCallback {

    /**
     * Kept so the later callbacks (permission result, multi-image prepare) can re-read the same
     * request parameters.
     */
    JSONObject mParams;
    /**
     * Held weakly so a pending permission result does not keep a finished activity alive;
     * onRequestPermissionsResult returns early once it is cleared.
     */
    private WeakReference<Context> mWeakContext;
    /**
     * Replaced on every doAction call. While it is still null it also marks that this instance has
     * not yet been registered as a host listener.
     */
    private HybridCallback mCallback;
    private WebBaseActivity mWebBaseActivity;
    /**
     * The platform that was finally chosen; shareSuccess reports this name back to the page.
     */
    private String mPlatForm;
    String mImage;
    Bitmap mBitmap = null;
    boolean isShareBitmap = false;
    boolean isMultiImagesCallback = false;
    /**
     * Set by MultiImageShareCallback.prepare once the multi images are downloaded. Together with
     * mAtmnRenderFinish it decides which callback composes and shares.
     */
    private boolean mImagesDownloadFinish;
    /**
     * Set by AutumnRenderCallback when the template render succeeds or fails.
     */
    private boolean mAtmnRenderFinish;
    /**
     * Created fresh in showMultiImages and read by AutumnRenderCallback, which needs its stored
     * shareParams to append the rendered bitmap.
     */
    private MultiImageShareCallback mWxMultiImageShareCallBack;
    /**
     * Folder where the rendered composite image is written as a JPEG before it is added to the
     * multi-image list.
     */
    private String mRootPath = Environment.getExternalStorageDirectory() + "/Pictures";

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        // Both rendezvous flags are cleared before any render or download starts, so state from an
        // earlier share cannot trigger a composite.
        mImagesDownloadFinish = false;
        mAtmnRenderFinish = false;
        // Only a WebBaseActivity context can render templates and supply share bitmaps; elsewhere
        // mWebBaseActivity stays as it was and the bitmap branches are skipped.
        if (context instanceof WebBaseActivity) {
            mWebBaseActivity = (WebBaseActivity) context;
            mWebBaseActivity.removeAllSpecifyListener(HybridActionShare.class);
        }
        mParams = params;
        mWeakContext = new WeakReference<Context>(context);
        // A prepare-only request just starts the template render with no callback and returns.
        // Nothing is shared and the page gets no result.
        if (params.optBoolean("template_prepare")) {
            startAutumn(params, webView, null);
            return;
        }
        // In the multi-image template scene the render starts here, in parallel with the image
        // download that goShare triggers later. The activity's handler is passed when one is
        // available.
        if (shareMultiPicToTimeLineScene(params)) {
            Handler handler = null;
            if (context instanceof BaseActivity) {
                handler = ((BaseActivity) context).getHandler();
            }
            startAutumn(params, webView, new AutumnRenderCallback(handler));
        }
        // Registers for permission and share results only on the first call; later calls reuse the
        // registration and just swap in the new callback.
        if (mCallback == null && context instanceof HybridHost) {
            ((HybridHost) context).addListener(this);
        }
        mCallback = callback;
        String title = params.optString("title");
        // The WebView title and URL are used as fallbacks only when the parameters leave them
        // empty.
        if (TextUtils.isEmpty(title) && webView != null) {
            title = webView.getTitle();
        }
        String desc = params.optString("desc");
        if (TextUtils.isEmpty(desc)) {
            desc = context.getString(R.string.summary);
        }
        mImage = params.optString("image");
        // An image is required. Without one, the page receives an invalid-parameter error and
        // nothing is shared, even if a template render was already started above.
        if (TextUtils.isEmpty(mImage)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("image"), null);
            return;
        }
        String url = params.optString("url");
        final String mini_program_id = params.optString("mini_program_id");
        final String mini_program_path = params.optString("mini_program_path");
        if (TextUtils.isEmpty(url) && webView != null) {
            url = webView.getUrl();
        }
        String showToast = params.optString("showToast");
        // The toast is on when showToast is absent or exactly "true"; any other value, such as
        // "false", turns it off.
        final boolean toast = TextUtils.isEmpty(showToast) || showToast.equals("true");
        String multiImagesCb = params.optString("multi_images_callback");
        isMultiImagesCallback = TextUtils.equals(multiImagesCb, "1") || TextUtils.equals(multiImagesCb, "true");
        // Joins the platform names with "_", e.g. ["weixin","timeline"] becomes "weixin_timeline".
        // This joined string is what the share dialog receives.
        JSONArray platfromObj = params.optJSONArray("platforms");
        String platforms = "";
        for (int i = 0; i < platfromObj.length(); i++) {
            try {
                platforms += platfromObj.getString(i);
                if (i < platfromObj.length() - 1) {
                    platforms += "_";
                }
            } catch (JSONException e) {
            }
        }
        final String saveImageChannel = params.optString("saveimage_channel");
        String data = params.optString("image_base64_encoded");
        // Strips a data-URI prefix so only the base64 payload remains, e.g.
        // "data:image/png;base64,AAAA" becomes "AAAA".
        data = TextUtils.isEmpty(data) ? "" : data.replaceAll("^data:image/(jpeg|jpg|png|gif|bmp|vnd.microsoft.icon);base64,", "");
        final String timelineImage = params.optString("detail_image");
        final String base64Data = data;
        // With a single platform the joined string is just that name, so the share goes straight
        // to goShare without a dialog.
        if (platfromObj.length() == 1) {
            mPlatForm = platforms;
            goShare(platforms, context, timelineImage, base64Data, desc, url, title, toast, mini_program_id, mini_program_path, null, saveImageChannel);
        } else {
            final com.minebex.common.share.view.ShareDialog shareView = new com.minebex.common.share.view.ShareDialog();
            final String tip = params.optString("tip");
            JSONObject headTemplate = params.optJSONObject("head_template");
            JSONObject headTemplateData = params.optJSONObject("head_template_data");
            // A rendered template header takes priority over the plain tip text. It needs both
            // template objects and a WebBaseActivity; otherwise the dialog gets no header.
            if (null != headTemplate && null != headTemplateData) {
                if (null != mWebBaseActivity) {
                    RelativeLayout layout = new RelativeLayout(context);
                    layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    layout.setGravity(Gravity.CENTER_HORIZONTAL);
                    mWebBaseActivity.createAtmnView(layout, headTemplate, headTemplateData);
                    shareView.setHeaderView(layout);
                }
            } else if (!TextUtils.isEmpty(tip)) {
                View title_view = LayoutInflater.from(context).inflate(R.layout.layout_invite_fans_share_title, null, false);
                TextView tipTV = title_view.findViewById(R.id.tv_tip);
                // The tip is treated as HTML after its newlines are turned into <br> tags.
                tipTV.setText(Html.fromHtml(parseContent(tip)));
                shareView.setHeaderView(title_view);
            }
            final String finalUrl = url;
            final String finalTitle = title;
            final String finalDesc = desc;
            shareView.show(context, platforms, new com.minebex.common.share.view.listener.ShareDialogListener() {
                @Override
                public void onShareDialogClick(int position) {
                    // Maps the clicked dialog position to a platform name. Positions 3 and 9 both
                    // mean timeline. Any other position leaves mPlatForm at its previous value.
                    switch (position) {
                        case 1:
                            mPlatForm = "qzone";
                            break;
                        case 2:
                            mPlatForm = "weixin";
                            break;
                        case 3:
                            mPlatForm = "timeline";
                            break;
                        case 4:
                            mPlatForm = "weibo";
                            break;
                        case 5:
                            mPlatForm = "qq";
                            break;
                        case 6:
                            mPlatForm = "copy";
                            break;
                        case 9:
                            mPlatForm = "timeline";
                            break;
                        case 11:
                            mPlatForm = "saveimage";
                            break;
                    }
                    com.minebex.common.share.util.ShareUpListener listener = null;
                    // Only the save-image choice gets a listener, which sends the analytics event
                    // maps from the saveimage override when the user saves or closes.
                    if (position == 11) {
                        final ShareOverridesModel overridesModel = getOverridesModel("saveimage");
                        listener = new com.minebex.common.share.util.ShareUpListener() {
                            @Override
                            public void onSaveClick() {
                                if (overridesModel.mSaveMaps != null && !overridesModel.mSaveMaps.isEmpty()) {
                                    AnalyseSender.getInstance().sendEvent("event_click", overridesModel.mSaveMaps);
                                }
                            }

                            @Override
                            public void onSaveClose() {
                                if (overridesModel.mSaveCloseMaps != null && !overridesModel.mSaveCloseMaps.isEmpty()) {
                                    AnalyseSender.getInstance().sendEvent("event_click", overridesModel.mSaveCloseMaps);
                                }
                            }
                        };
                    }
                    goShare(mPlatForm, context, timelineImage, base64Data, finalDesc, finalUrl, finalTitle, toast, mini_program_id, mini_program_path, listener, saveImageChannel);
                }

                @Override
                public void onShareDialogDismiss() {

                }


            });
        }
    }

    /**
     * Builds three target URLs in the fixed order saveimage, timeline, weixin. Each comes from its
     * platform override, else the url parameter, else the page URL. The list and the QR size (0
     * when missing) are passed to the activity's renderer.
     */
    private void startAutumn(JSONObject params, WebView webView, ShareViewCallback callback) {
        JSONObject template = params.optJSONObject("template");
        JSONObject template_data = params.optJSONObject("template_data");
        int width = params.optInt("qr_image_size");
        String url = params.optString("url");
        ShareOverridesModel saveImage = getOverridesModel("saveimage");
        String saveImageUrl = (!TextUtils.isEmpty(saveImage.mUrl)) ? saveImage.mUrl : url;
        if (TextUtils.isEmpty(saveImageUrl) && webView != null) {
            saveImageUrl = webView.getUrl();
        }
        ShareOverridesModel time = getOverridesModel("timeline");
        String timelineUrl = (!TextUtils.isEmpty(time.mUrl)) ? time.mUrl : url;
        if (TextUtils.isEmpty(timelineUrl) && webView != null) {
            timelineUrl = webView.getUrl();
        }
        ShareOverridesModel weixin = getOverridesModel("weixin");
        url = (!TextUtils.isEmpty(weixin.mUrl)) ? weixin.mUrl : url;
        if (TextUtils.isEmpty(url) && webView != null) {
            url = webView.getUrl();
        }
        List<String> urls = new ArrayList<>();
        urls.add(saveImageUrl);
        urls.add(timelineUrl);
        urls.add(url);
        if (null != mWebBaseActivity) {
            mWebBaseActivity.createShareView(template, template_data, urls, width, callback);
        }
    }

    /**
     * Picks the content form for the platform, then applies overrides in a fixed order so later
     * steps win. The order is: platform defaults, then the base64 image parameter, then the
     * override image URL, then the override data URL, and last the forced link share.
     */
    private void goShare(String platForm, Context context, String timelineImage, String base64Data, String desc, String url, String shareTitle, boolean toast, String mini_program_id, String mini_program_path, com.minebex.common.share.util.ShareUpListener listener, String saveImageChannel) {
        if (TextUtils.equals(platForm, "weixin")) {
            // Weixin with a mini-program id and path is shared as a link, not a bitmap. The detail
            // image, when given, replaces the thumbnail URL.
            if (!TextUtils.isEmpty(mini_program_id) && !TextUtils.isEmpty(mini_program_path)) {
                isShareBitmap = false;
                if (!TextUtils.isEmpty(timelineImage)) {
                    mBitmap = null;
                    mImage = timelineImage;
                }
            } else if (!TextUtils.isEmpty(timelineImage)) {
                isShareBitmap = true;
                mBitmap = null;
                mImage = timelineImage;
            } else {
                if (null != mWebBaseActivity) {
                    // The activity is asked for a share bitmap with a per-platform argument: 2 for
                    // weixin, 1 for timeline and 0 for saveimage.
                    mBitmap = mWebBaseActivity.getShareBitmap(2);
                }
                if (null != mBitmap) {
                    isShareBitmap = true;
                }
            }
        } else {
            if (TextUtils.equals(platForm, "timeline")) {
                mini_program_id = "";
                mini_program_path = "";
                // Timeline never carries mini-program data. When there is no detail image but
                // there are multi images, it leaves the normal builder path entirely.
                List<String> multiImageUrls = getMultiImageUrls();
                String tmpTitle = mParams.optString("multi_title");
                if (!TextUtils.isEmpty(timelineImage)) {
                    isShareBitmap = true;
                    mBitmap = null;
                    mImage = timelineImage;
                } else if (multiImageUrls.size() > 0) {
                    // The template scene needs storage access to write the composite image, so it
                    // goes through the permission check first.
                    if (shareMultiPicToTimeLineScene(mParams)) {
                        checkPermission(context, multiImageUrls, tmpTitle);
                    } else {
                        showMultiImages(context, multiImageUrls, tmpTitle);
                    }
                    // Returning here means the multi-image flow does the sharing and no builder is
                    // made.
                    return;
                } else {
                    if (null != mWebBaseActivity) {
                        mBitmap = mWebBaseActivity.getShareBitmap(1);
                    }
                    if (null != mBitmap) {
                        isShareBitmap = true;
                    }
                }
            } else if (TextUtils.equals(platForm, "saveimage")) {
                if (null != mWebBaseActivity) {
                    mBitmap = mWebBaseActivity.getShareBitmap(0);
                }
                if (null != mBitmap) {
                    isShareBitmap = true;
                }
            }
        }
        // A base64 image in the request replaces any bitmap chosen above.
        if (!TextUtils.isEmpty(base64Data)) {
            byte[] bitmapBytes = Base64.decode(base64Data, Base64.DEFAULT);
            if (null != bitmapBytes) {
                mBitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                if (null != mBitmap) {
                    isShareBitmap = true;
                }
            }
        }
        final ShareOverridesModel overridesModel = getOverridesModel(platForm);
        final String title = TextUtils.isEmpty(overridesModel.mTitle) ? shareTitle : overridesModel.mTitle;
        desc = TextUtils.isEmpty(overridesModel.mDesc) ? desc : overridesModel.mDesc;
        url = TextUtils.isEmpty(overridesModel.mUrl) ? url : overridesModel.mUrl;
        if (!TextUtils.isEmpty(overridesModel.mImageUrl)) {
            mImage = overridesModel.mImageUrl;
            isShareBitmap = true;
            mBitmap = null;
        }
        if (!TextUtils.isEmpty(overridesModel.mDataUrl)) {
            byte[] bitmapBytes = Base64.decode(overridesModel.mDataUrl, Base64.DEFAULT);
            if (null != bitmapBytes) {
                mBitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                if (null != mBitmap) {
                    isShareBitmap = true;
                }
            }
        }
        // Weixin defaults to a forced link share unless its override sets force_link_share to
        // false. In that case the bitmap choices above are discarded, and the request's original
        // image is used as the link thumbnail.
        if (overridesModel.mForceLinkShare) {
            mImage = mParams.optString("image");
            isShareBitmap = false;
            mBitmap = null;
        }
        final int mediaType = getMediaType(platForm);
        final Map<String, Object> kvs = overridesModel.mKvs;
        final int type = mediaType;
        // The context is cast to Activity here, so goShare needs an Activity context.
        final Activity activity = (Activity) context;
        com.minebex.common.share.util.ShareUtil.Builder builder = new com.minebex.common.share.util.ShareUtil.Builder();
        builder.description = desc;
        builder.webPageUrl = url;
        builder.imageUrl = mImage;
        builder.title = title;
        builder.toast = toast;
        builder.isShareBitmap = isShareBitmap;
        builder.bitmap = mBitmap;
        builder.weixinMinProgramId = mini_program_id;
        builder.weixinMinProgramPath = mini_program_path;
        builder.shareUpListener = listener;
        builder.saveImageChannel = saveImageChannel;
        com.minebex.common.share.util.ShareUtil share = builder.build();
        // An unknown platform name maps to -1, and nothing is shared.
        if (type != -1) {
            share.share(activity, type, 0, kvs);
        }
    }

    /**
     * Converts a platform name to the share library's media-type code, e.g. "timeline" gives 3.
     * Dialog positions 1 to 6 and 11 match these codes; position 9 does not, since it maps to
     * timeline (3).
     */
    private int getMediaType(String platform) {
        if (TextUtils.equals(platform, "copy")) {
            return 6;
        } else if (TextUtils.equals(platform, "home")) {
            return 7;
        } else if (TextUtils.equals(platform, "weixin")) {
            return 2;
        } else if (TextUtils.equals(platform, "timeline")) {
            return 3;
        } else if (TextUtils.equals(platform, "qzone")) {
            return 1;
        } else if (TextUtils.equals(platform, "sms")) {
            return 8;
        } else if (TextUtils.equals(platform, "weibo")) {
            return 4;
        } else if (TextUtils.equals(platform, "qq")) {
            return 5;
        } else if (TextUtils.equals(platform, "erweima")) {
            return 13;
        } else if (TextUtils.equals(platform, "saveimage")) {
            return 11;
        } else if (TextUtils.equals(platform, "miniprogram")) {
            return 12;
        } else if (TextUtils.equals(platform, "openwx")) {
            return 15;
        }
        return -1;
    }

    @Override
    public void shareSuccess(boolean success) {
        if (null != mCallback && null != mPlatForm) {
            mCallback.actionDidFinish(null, mPlatForm);
        }
    }

    private void showMultiImages(Context context, List<String> imageList, String title) {
        // The callback field is assigned before the empty check, so the render callback always
        // finds an object once this runs.
        mWxMultiImageShareCallBack = new MultiImageShareCallback();
        MultiImageShareUtils.Callback shareCallback = mWxMultiImageShareCallBack;
        if (null == imageList || imageList.isEmpty()) {
            return;
        }
        shareCallback.context = context;
        shareCallback.shareInfo = new com.minebex.common.share.ShareContent();
        shareCallback.shareInfo.imageUrls = imageList;
        imageList.size();
        // Calls this class's own prepare override, which either shares now or waits for the
        // render.
        shareCallback.prepare(context, shareCallback.shareInfo);
    }

    /**
     * Reads multi_images as strings. Entries that cannot be read are logged and skipped, and a
     * missing array gives an empty list.
     */
    private List<String> getMultiImageUrls() {
        JSONArray multiImages = mParams.optJSONArray("multi_images");
        List<String> result = new ArrayList<>();
        if (null == multiImages) {
            return result;
        }
        for (int i = 0; i < multiImages.length(); i++) {
            try {
                result.add(multiImages.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 单独处理每个platform 定制url, title 等
     */
    private ShareOverridesModel getOverridesModel(String platform) {
        // The default model forces a link share only for weixin. It is returned whenever there are
        // no parameters, no platform or no override for this platform.
        ShareOverridesModel overridesModel = new ShareOverridesModel();
        overridesModel.mForceLinkShare = TextUtils.equals(platform, "weixin");
        if (mParams == null || TextUtils.isEmpty(platform)) {
            return overridesModel;
        }
        JSONObject platformOverrides = mParams.optJSONObject("platform_overrides");
        if (platformOverrides == null) {
            return overridesModel;
        }
        JSONObject object = platformOverrides.optJSONObject(platform);
        if (object == null) {
            return overridesModel;
        }
        String title = object.optString("title");
        String desc = object.optString("desc");
        String url = object.optString("url");
        String image_url = object.optString("image_url");
        String data = object.optString("image_base64_encoded");
        // Same data-URI prefix stripping as in doAction.
        data = TextUtils.isEmpty(data) ? data : data.replaceAll("^data:image/(jpeg|jpg|png|gif|bmp|vnd.microsoft.icon);base64,", "");
        // An explicit force_link_share in the override wins over the weixin default.
        boolean forceLinkShare = object.optBoolean("force_link_share", TextUtils.equals(platform, "weixin"));
        Map<String, Object> kvs = getStringObjectMap(object, "kvs");
        Map<String, Object> saveMaps = getStringObjectMap(object, "save_event_click");
        Map<String, Object> saveCloseMaps = getStringObjectMap(object, "save_event_close");
        ShareOverridesModel overridesModel1 = new ShareOverridesModel(title, desc, url, image_url, forceLinkShare, kvs, saveMaps, saveCloseMaps, data);
        return overridesModel1;
    }

    /**
     * Copies a nested JSON object into a map. It returns null when the key is missing or not an
     * object, and an empty map for {}; callers check for null.
     */
    private Map<String, Object> getStringObjectMap(JSONObject object, String key) {
        JSONObject jsonObject = object.optJSONObject(key);
        Map<String, Object> stringStringMap = null;
        if (jsonObject != null) {
            try {
                stringStringMap = new HashMap<>();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String keys = iterator.next();
                    stringStringMap.put(keys, jsonObject.opt(keys));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringStringMap;
    }

    private String parseContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            content = content.replace("\n", "<br>");
        }
        return content;
    }

    /**
     * With storage permission granted, the multi images are shown at once. Otherwise, on Android
     * 6.0 and later with an Activity, the system is asked, and the flow resumes in
     * onRequestPermissionsResult. In other cases nothing happens.
     */
    private void checkPermission(Context context, List<String> imageUrls, String multiTitle) {
        boolean hasSDCardPermission = PermissionUtils.hasSelfPermissions(context, PERMISSION_STORAGE);
        if (hasSDCardPermission) {
            showMultiImages(context, imageUrls, multiTitle);
        } else {
            if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((Activity) context).requestPermissions(PERMISSION_STORAGE, REQUEST_STORAGE);
            }
        }
    }

    private static final String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The request code that onRequestPermissionsResult matches to resume the multi-image share.
     */
    private static final int REQUEST_STORAGE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mWeakContext == null) {
            return;
        }
        // The host forwards the result after the system dialog; if the context has since been
        // collected, the result is dropped.
        final Context context = mWeakContext.get();
        if (context == null) {
            return;
        }
        StoragePermissionCallback callback = new StoragePermissionCallback();
        switch (requestCode) {
            case REQUEST_STORAGE:
                try {
                    if (DeviceInfo.getTargetSdkVersion(context) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(context, PERMISSION_STORAGE)) {//6.0以下
                        PermissionDialogHelper.showPermissionDialog((Activity) context, R.string.bbsdk_string_permission_external_storage_privacy_policy, false, callback);
                        return;
                    }
                    // When every permission is granted, the multi-image share is rebuilt from the
                    // stored parameters.
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        showMultiImages(context, getMultiImageUrls(), mParams.optString("multi_title"));
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) context, PERMISSION_STORAGE)) {
                        PermissionDialogHelper.showPermissionDialog((Activity) context, R.string.string_permission_external_storage, false, callback);
                    } else {
                        PermissionDialogHelper.showPermissionDialog((Activity) context, R.string.bbsdk_string_permission_external_storage_privacy_policy, false, callback);
                    }
                } catch (Exception e) {
                    // Any failure, such as a non-Activity context, is sent to the crash reporter
                    // and not rethrown.
                    CrashReport.postCatchedException(e);
                }
                break;
        }
    }


    /**
     * Extends the share library's multi-image callback. It keeps the prepared share content so the
     * render callback can append the composite image later.
     */
    final class MultiImageShareCallback extends MultiImageShareUtils.Callback {
        com.minebex.common.share.ShareContent shareParams;

        @Override
        public void prepare(Context context, com.minebex.common.share.ShareContent shareParams) {
            // Outside the template scene this shares at once. Inside it, the download is marked
            // done, and if the render has not finished yet, onShareReady adds the composite
            // image and shares instead.
            if (shareMultiPicToTimeLineScene(mParams)) {
                // Kept so AutumnRenderCallback can add the rendered bitmap and share if the render
                // finishes after the download.
                this.shareParams = shareParams;
                mImagesDownloadFinish = true;
                if (!mAtmnRenderFinish) {//atmn渲染未返回，等待渲染结束回调
                    return;
                }
                // The render already finished, so the composite is added here and this path
                // shares.
                Bitmap bitmap = mWebBaseActivity.getShareBitmap(1);
                addLocalBitmap(context, shareParams, bitmap);
            }
            share();

        }

        void addLocalBitmap(Context context, com.minebex.common.share.ShareContent shareParams, Bitmap bitmap) {
            String path = saveBitmap2Local(context, bitmap);
            // A null bitmap gives an empty path, which is not added; the images are then shared
            // without the composite.
            if (!TextUtils.isEmpty(path)) shareParams.imageUrls.add(path);
        }

        @Override
        public void onImagesDownloaded() {
            // Tells the page the downloads are done, but only when the request asked for it with
            // multi_images_callback.
            if (isMultiImagesCallback && null != mCallback) {
                mCallback.actionDidFinish(null, "multi_images_downloaded");
            }
        }
    }

    /**
     * Receives the template render result. The handler passed in, which may be null, goes to the
     * base callback.
     */
    final class AutumnRenderCallback extends ShareViewCallback {

        public AutumnRenderCallback(@Nullable Handler uiHandler) {
            super(uiHandler);
        }

        @Override
        public void onShareReady() {
            // Marks the render as done. If the download has not finished, prepare will compose and
            // share later.
            mAtmnRenderFinish = true;
            if (mImagesDownloadFinish) {//图片下载完成，开始合成图片,否则等待下载结束回调
                Bitmap bitmap = mWebBaseActivity.getShareBitmap(1);
                mWxMultiImageShareCallBack.addLocalBitmap(mWebBaseActivity, mWxMultiImageShareCallBack.shareParams, bitmap);
                mWxMultiImageShareCallBack.share();
            }
        }

        @Override
        public void onShareFailed() {
            // A failed render still counts as finished, and the images are shared without a
            // composite.
            mAtmnRenderFinish = true;
            mWxMultiImageShareCallBack.share();
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100, named by the MD5 of the current time in
     * milliseconds, then asks the media scanner to index it. It returns an empty string for a null
     * bitmap and otherwise the file path, whether or not the write succeeded.
     */
    private String saveBitmap2Local(Context context, Bitmap bitmap) {
        if (null == bitmap) {
            return "";
        }
        String path = "" + System.currentTimeMillis();
        String fileName = SecurityUtils.md5(path.getBytes()) + ".jpg";
        File file = new File(mRootPath, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // On a write failure the bitmap is recycled, so it must not be used after this call.
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    /**
     * The scene is chosen by key presence alone; the values are not inspected.
     */
    private boolean shareMultiPicToTimeLineScene(JSONObject params) {
        return params.has("multi_images") && params.has("template")
                && params.has("template_data") && params.has("share_link");
    }

    /**
     * Turns the permission dialog choice into a result for the page: "permission_allowed" on
     * settings, "permission_denied" on cancel.
     */
    final class StoragePermissionCallback implements PermissionDialogHelper.PermissionDialogCallback {

        @Override
        public void onSettingsClick() {
            if (null != mCallback) {
                mCallback.actionDidFinish(null, "permission_allowed");
            }
        }

        @Override
        public void onCancelClick() {
            if (null != mCallback) {
                mCallback.actionDidFinish(null, "permission_denied");
            }
        }
    }
}
