/*
 * Lets a web page pick one image through the host page's file chooser, then shrinks it, fetches an
 * upload token and signed upload parameters from two API calls, uploads the file, and returns the
 * image to the page as Base64 along with the stored file name. doAction turns the chosen Uri into
 * a decoded path and, after a 500 ms delay on the activity's handler, calls uploadCardImage.
 * UploadTask runs the compress, token, parameter and upload steps in order on a thread pool,
 * because each step needs the result of the one before. It reports through UploadCallback: the
 * progress calls come from the worker thread, and onSuccess or onError come from onPostExecute.
 * Those callbacks update ProgressOverlay on the UI thread and hand the result to the stored
 * HybridCallback.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.AppConfig;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.interfaces.HybridPageView;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.UpyunParam;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.progress.ProgressOverlay;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chosen path and the page's callback live in instance fields, so a second doAction on the
 * same instance before the first upload finishes replaces both.
 */
public class HybridActionUploadCardImage implements HybridAction {

    String mPath;
    HybridCallback mCallback;

    /**
     * Response of AuthCardUploadTokenGet; upload() only goes on when success is true and data is
     * non-null, then keeps sid for the page and secret for signing the parameter request.
     */
    static class TokenResult extends MineBexBaseModel {
        @SerializedName("success")
        public boolean success;
        @SerializedName("data")
        public Token data;
        @SerializedName("message")
        public String message;

        private TokenResult() {}

        public static class Token extends MineBexBaseModel {
            @SerializedName("sid")
            public String sid;
            @SerializedName("secret")
            public String secret;
        }
    }

    /**
     * GET request whose response is parsed into TokenResult; upload() runs it synchronously with
     * execute() on the worker thread.
     */
    static class AuthCardUploadTokenGet extends BaseApiRequest<TokenResult> {
        public AuthCardUploadTokenGet() {
            setApiMethod("minebex.module.finance_beidai.auth.card.upload.token.get");
            setRequestType(NetRequest.RequestType.GET);
        }
    }

    /**
     * POST request for the parameters (bucket, policy, sign, file) that uploadFile and onSuccess
     * read; the signed value is sent under the upsign entity key.
     */
    static class UpyunParamGet extends BaseApiRequest<UpyunParam> {
        public UpyunParamGet() {
            setApiMethod("minebex.module.finance_beidai.upyun.param.get");
            setRequestType(NetRequest.RequestType.POST);
        }

        /**
         * Encrypts a string with SecurityUtils.desEncrypt and stores it as upsign; if encryption
         * throws, the exception is only printed and the request goes out without upsign. Returns
         * this for chaining.
         */
        public UpyunParamGet setUpsign(String bizType, int width, int height, String extension, String secret) {
            try {
                mEntityParams.put("upsign", SecurityUtils.desEncrypt(String.format("", bizType, width, height, extension, secret)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }
    }

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, final Context context, final HybridCallback callback) {
        // The upload callbacks report through this field, so it has to be set before the chooser
        // can answer.
        mCallback = callback;
        jsonObject.optString("imageSide");
        ((HybridPageView) context).openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                // A null Uri ends the action without any answer to the page.
                if (uri != null) {
                    mPath = uri.toString().replace("file://", "");
                    try {
                        mPath = URLDecoder.decode(mPath, "utf-8");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (mPath == null) {
                        ToastUtils.showShortToast("");
                        return;
                    }
                    // The upload starts only when context is a BaseActivity with a non-null
                    // handler; otherwise nothing happens and the page gets no answer.
                    if (context instanceof BaseActivity) {
                        Handler handler = ((BaseActivity) context).getHandler();
                        if (handler != null) {
                            // Posted 500 ms later on the activity's handler; the upload itself
                            // then runs on the AsyncTask pool, not on this handler's thread.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    uploadCardImage(mPath, new UploadCallback() {
                                        // Called from doInBackground on the worker thread, which
                                        // is why the overlay is shown through runOnUiThread.
                                        @Override
                                        public void onStart() {

                                            if (context instanceof WebViewActivity) {
                                                ((WebViewActivity) context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ProgressOverlay.showProgress((WebViewActivity) context, null);
                                                    }
                                                });
                                            }
                                        }

                                        // Called on the worker thread once the image is compressed
                                        // and measured; shows the overlay again with status 1.
                                        @Override
                                        public void onPrepared() {

                                            if (context instanceof WebViewActivity) {
                                                ((WebViewActivity) context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Intent intent = new Intent();
                                                        intent.putExtra("status", 1);
                                                        ProgressOverlay.showProgress((WebViewActivity) context, intent);
                                                    }
                                                });
                                            }
                                        }

                                        // Runs from onPostExecute on the main thread; shows the
                                        // overlay with status 2, then reads the compressed file
                                        // back and returns image, file and sid to the page.
                                        @Override
                                        public void onSuccess(String compressedPath, String file, String sid) {

                                            if (context instanceof WebViewActivity) {
                                                ((WebViewActivity) context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Intent intent = new Intent();
                                                        intent.putExtra("status", 2);
                                                        ProgressOverlay.showProgress((WebViewActivity) context, intent);
                                                    }
                                                });
                                            }

                                            // The file has to be read before deleteFile runs
                                            // below; if base64ImgFile fails, the image entry
                                            // carries an empty Base64 body.
                                            File compressFile = new File(compressedPath);
                                            String fileBase64 = base64ImgFile(compressFile);
                                            JSONObject obj = new JSONObject();
                                            // A JSONException skips only the keys after the
                                            // failing put; the callback still gets the partly
                                            // filled object.
                                            try {
                                                obj.put("image", "data:image/png;base64," + fileBase64);
                                                obj.put("file", file);
                                                obj.put("", sid);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            mCallback.actionDidFinish(null, obj);
                                            deleteFile(compressFile);
                                        }

                                        // The page gets error code -1 with the message first;
                                        // after that the overlay is hidden and the same message is
                                        // shown as a toast.
                                        @Override
                                        public void onError(final String message) {
                                            HybridActionError error = new HybridActionError(-1, message);
                                            mCallback.actionDidFinish(error, null);

                                            if (context instanceof WebViewActivity) {
                                                ((WebViewActivity) context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ProgressOverlay.hideProgress((WebViewActivity) context);
                                                    }
                                                });
                                            }

                                            ToastUtils.showShortToast(message);
                                        }
                                    });
                                }
                            }, 500);
                        }
                    }
                }
            }
        });
    }

    /**
     * The delete result is ignored and any exception is only printed.
     */
    public static void deleteFile(File file) {
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onStart and onPrepared fire from the worker thread; onSuccess or onError fire from the main
     * thread, at most one of them per task.
     */
    interface UploadCallback {
        void onStart();
        void onPrepared();
        void onSuccess(String compressedPath, String file, String sid);
        void onError(String message);
    }

    /**
     * Uses the shared thread-pool executor, so the task can run alongside other AsyncTasks instead
     * of waiting on the serial default executor.
     */
    public static void uploadCardImage(String path, UploadCallback callback) {
        new UploadTask(path, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Keeps the intermediate results (compressed path, size, token, parameters) in fields because
     * onPostExecute needs them after doInBackground returns; upload() fills them in order, and any
     * failed step returns before success is set to true.
     */
    static final class UploadTask extends AsyncTask<Object, Void, CommonData> {
        private String sourcePath;
        private String compressedPath;
        private UploadCallback callback;
        private String bizType;
        private int width, height;
        private String extension;
        private TokenResult.Token token;
        private UpyunParam upyunParam;

        public UploadTask(String path, UploadCallback callback) {
            sourcePath = path;
            this.callback = callback;
        }
        @Override
        protected CommonData doInBackground(Object[] params) {
            return upload();
        }
        @Override
        protected void onPostExecute(CommonData result) {
            // Cancelled tasks report nothing, and neither do tasks whose callback is already
            // cleared; the callback is dropped after reporting so the task no longer holds it.
            if (isCancelled() || callback == null) {
                return;
            }
            if (result.success) {
                // success is set only after token and upyunParam are both assigned, so neither is
                // null here.
                callback.onSuccess(compressedPath, upyunParam.file, token.sid);
            } else {
                callback.onError(result.message);
            }
            callback = null;
        }

        /**
         * Stops at the first failure, in this order: compress, measure, fetch token, fetch signed
         * parameters, check for cancellation, then upload with one retry.
         */
        private CommonData upload() {
            if (callback != null) {
                callback.onStart();
            }
            CommonData result = new CommonData();

            File file = new File(sourcePath);
            compressedPath = compressCardFile(file);
            // compressCardFile returns null when decoding or scaling throws.
            if (compressedPath == null) {
                result.message = "";
                return result;
            }

            // With inJustDecodeBounds set, only the header is read, so outWidth and outHeight give
            // the size without allocating pixels; for example, a 1600x1200 JPEG yields width 1600
            // and height 1200.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(compressedPath, options);
            options.inJustDecodeBounds=false;
            // These four values are what setUpsign receives.
            bizType = "beidai_idcard";
            width = options.outWidth;
            height = options.outHeight;
            extension = ".jpg";

            if (callback != null) {
                callback.onPrepared();
            }

            // The task ends on a thrown exception, a null result, a false success flag or missing
            // data; only the false-flag case passes the server's message on.
            BaseApiRequest<TokenResult> request = new AuthCardUploadTokenGet();
            try {
                TokenResult tokenResult = request.execute();
                if (tokenResult == null) {
                    result.message = "";
                    return result;
                }
                if (!tokenResult.success) {
                    result.message = tokenResult.message;
                    return result;
                }
                if (tokenResult.data == null) {
                    result.message = "";
                    return result;
                }
                token = tokenResult.data;
            } catch (Exception e) {
                e.printStackTrace();
                result.message = "";
                return result;
            }

            // token is non-null here, because every failure path above returns.
            UpyunParamGet uparamRequest = new UpyunParamGet();
            uparamRequest.setUpsign(bizType, width, height, extension, token.secret);
            try {
                UpyunParam param = uparamRequest.execute();
                if (param == null) {
                    result.message = "";
                    return result;
                }
                upyunParam = param;
            } catch (Exception e) {
                e.printStackTrace();
                result.message = "";
                return result;
            }

            // Cancellation is checked only at this point; a cancel that comes later does not stop
            // the upload, but onPostExecute then does not run.
            if (isCancelled()) {
                result.message = "";
                return result;
            }

            // Try the upload once more if the first attempt fails or throws
            try {
                // Two attempts in total: a false result or an exception on the first try leads to
                // exactly one more call.
                boolean uploaded = uploadFile(compressedPath, upyunParam);
                if (!uploaded) {
                    uploaded = uploadFile(compressedPath, upyunParam);
                    if (!uploaded) {
                        result.message = "";
                        return result;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    boolean uploaded = uploadFile(compressedPath, upyunParam);
                    if (!uploaded) {
                        result.message = "";
                        return result;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    result.message = "";
                    return result;
                }
            }

            result.success = true;
            return result;
        }

        /**
         * Posts policy, signature and file as an UPLOAD request to a URL ending in the bucket name
         * and a slash. Returns true only for a successful HTTP status; missing input, a missing
         * file, a null response or any exception give false.
         */
        private static boolean uploadFile(String path, UpyunParam param) throws Exception {
            if (param == null || TextUtils.isEmpty(path)) {
                return false;
            }
            File file = new File(path);
            if (!file.exists()) {
                return false;
            }
            try {
                String url = "https://v0.api.upyun.com/" + param.bucket + "/";
                NetRequest request = new NetRequest();
                request.type(NetRequest.RequestType.UPLOAD).url(url);
                Map<String, Object> body = new HashMap<>();
                body.put("policy", param.policy);
                body.put("signature", param.sign);
                body.put("file", file);
                request.body(body);
                Response response = RequestSender.execute(request);
                boolean success;
                if (response != null) {
                    success = response.isSuccessful();
                    if (response.body() != null) {
                        response.close();
                    }
                } else {
                    success = false;
                }
                return success;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Always writes to the same card.jpg in the temp directory, overwriting any earlier file; if
     * the source can't be decoded, the resulting exception makes this return null.
     */
    private static String compressCardFile(File file) {
        String filePath = Consts.TEMP_IMAGE_DIR + "card.jpg";
        try {
            Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath());
            int width = image.getWidth();
            int height = image.getHeight();
            // Shrink by 20% per step until the Base64 size fits the limit
            while (Base64.encode(getBmpByteArray(image), Base64.DEFAULT).length > AppConfig.getTimeout()) {
                // The int casts truncate, so 2000x1500 becomes 1600x1200 and then 1280x960; each
                // step scales the quality-90 JPEG re-decoded in the step before.
                width = (int) ((double) width * 0.8);
                height = (int) ((double) height * 0.8);
                Bitmap scaleImage = Bitmap.createScaledBitmap(image, width, height, true);
                byte[] compressed = qualityCompress(scaleImage, false);
                image = BitmapFactory.decodeByteArray(compressed, 0, compressed.length);
            }
            // Saved as JPEG at quality 100, which matches the .jpg extension passed to setUpsign.
            saveBitmap(image, filePath, Bitmap.CompressFormat.JPEG);
            if (image != null) {
                image.recycle();
            }
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Re-encodes the file as JPEG at quality 100 and returns Base64 without line breaks (NO_WRAP),
     * so it fits inside a data URI; any failure returns the empty string.
     */
    static String base64ImgFile(File file) {
        String base64Img = "";
        try {
            Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            image.recycle();
            base64Img = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return base64Img;
    }

    /**
     * With needRecycle true, the bitmap is recycled after encoding, so callers must not use it
     * again.
     */
    public static byte[] qualityCompress(Bitmap image, boolean needRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        if (needRecycle) {
            image.recycle();
        }
        byte[] byteArray = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    /**
     * compressCardFile compares the Base64 length of this quality-100 JPEG against its limit.
     */
    public static byte[] getBmpByteArray(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG , 100, baos);
        return baos.toByteArray();
    }

    /**
     * Creates the parent folder from the text before the last separator when needed; returns false
     * for a null bitmap or for an IOException, which is swallowed.
     */
    private static boolean saveBitmap(Bitmap bitmap, String savePath, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return false;
        }
        if (savePath.contains(File.separator)) {
            File folder = new File(savePath.substring(0, savePath.lastIndexOf(File.separator)));
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(savePath);
            bitmap.compress(format, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (IOException e) {
        }
        return false;
    }
}
