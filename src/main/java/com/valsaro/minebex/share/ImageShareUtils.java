/*
 * Builds storage paths and file names for images, writes bitmaps as JPEG files, and reports saved
 * files to the media scanner so the gallery can show them. Single images are fetched through
 * ImageLoader. The listener then either hands the bitmap to SaveBitmapTask, or draws a text
 * watermark on a mutable copy and writes it to a given file. Batch saving runs in BatchSaveTask on
 * the AsyncTask thread pool: it writes the given bitmap, then downloads each URL with OkHttp into
 * the same directory. Results reach the caller through ShareCallback, except when
 * saveBitmapAndUrls has neither a usable bitmap nor any URL, which only shows a toast and returns.
 */
package com.valsaro.minebex.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.IOUtils2;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 分享操作、图片存储与下载等工具类
 */
public final class ImageShareUtils {

    /**
     * 获取保存路径
     */
    public static String getSaveDirectory() {
        // The returned path keeps its trailing slash, so callers such as BatchSaveTask can append
        // a file name by plain string concatenation.
        String dir = Environment.getExternalStorageDirectory()
                + "/Pictures/MineBex/";
        File file = new File(dir);

        // The directory tree is created on first use; the path string is returned either way.
        if (!file.exists()) {
            file.mkdirs();
        }

        return dir;
    }

    /**
     * 构造一个图片的文件名称
     */
    public static String buildImageFileName(String url) {
        // The current time is part of the input to SecurityUtils.md5, next to the URL.
        String fileName = SecurityUtils.md5((System.currentTimeMillis() + url).getBytes());
        // The suffix follows a substring test anywhere in the URL, so "a/b.png?w=1" yields a .png
        // name and "a/b.webp" yields .jpg.
        return url.contains(".png") ? fileName + ".png" : fileName + ".jpg";
    }

    /**
     * 将图片保存到指定目录，并通知媒体库扫描
     */
    public static boolean saveBitmapToDirectory(Context context, Bitmap bitmap, String dir, String name) {
        // A recycled bitmap cannot be compressed, so it is rejected along with a null context or
        // bitmap; dir and name are not checked here.
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }

        // Example: "photo" becomes "photo.jpg", while "photo.png" and "photo.jpg" keep their
        // names.
        if (!name.endsWith(".jpg") && !name.endsWith(".png")) {
            name = name + ".jpg";
        }
        File fileOfDst = new File(dir, name);

        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(fileOfDst);
            // Quality 100 is the maximum JPEG quality; compress writes straight into the open
            // stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();

            Uri uri = Uri.fromFile(fileOfDst);
            // The scan broadcast lets the gallery index the new file, and it is sent only after
            // the bytes are flushed.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // saved becomes true only once writing and the broadcast both finish without throwing;
            // any exception leaves it false.
            saved = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The stream is closed on both success and failure.
            IOUtils2.closeQuietly(fos);
        }

        return saved;
    }

    public static boolean saveBitmapToFile(Context context, Bitmap bitmap, File file) {
        // Works like saveBitmapToDirectory but writes to the exact file given and sends no
        // media-scan broadcast.
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return false;
        }

        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            saved = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            IOUtils2.closeQuietly(fos);
        }

        return saved;
    }

    /**
     * 下载并保存
     */
    public static void downloadAndSave(final Context context, String imageUrl, final ShareCallback callback) {
        // The listener is attached before fetch is called, so all three callbacks are in place
        // when loading begins.
        ImageRequest request = ImageLoader.with(context).load(imageUrl);
        request.listener = new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {
                // The loading dialog is shown only for BaseActivity contexts; other contexts get
                // no progress UI.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showLoadingDialog();
                }
            }

            @Override
            public void onLoadFailed(View view, String uri, String error) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }

                // Load failures reach the caller directly, with no save attempt.
                callback.onFailure();
            }

            @Override
            public void onLoadSuccessed(View view, String uri, Object obj) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }

                // A non-Bitmap result counts as a failure. A bitmap goes to SaveBitmapTask, so the
                // JPEG compression and file write run on the shared AsyncTask pool rather than in
                // this callback.
                if (obj instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) obj;
                    // The file name is built from the uri the loader reports, not from the
                    // imageUrl argument.
                    new SaveBitmapTask(context, bitmap, getSaveDirectory(), buildImageFileName(uri), callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
                } else {
                    callback.onFailure();
                }
            }
        };

        request.fetch();
    }

    /**
     * 保存Bitmap，与列表里的所有图一起下载并保存
     */
    public static void saveBitmapAndUrls(Context context, Bitmap bitmap, List<String> urls, ShareCallback callback) {
        // Work proceeds if either source is usable: a live bitmap, or a non-empty URL list.
        boolean isBitmapAvailable = bitmap != null && !bitmap.isRecycled();
        boolean isImageUrlsValid = (urls != null) && (!urls.isEmpty());
        if (!(isBitmapAvailable || isImageUrlsValid)) {
            ToastUtils.showShortToast("暂无下载");
            return;
        }

        new BatchSaveTask(context, bitmap, urls, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 下载图片并添加watermark，保存到指定的文件
     */
    public static void downloadWithWatermark(Context context, String imageUrl, final String watermark, final File file, final ShareCallback callback) {
        ImageRequest request = ImageLoader.with(context).load(imageUrl);
        request.listener = new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String uri, String error) {
                callback.onFailure();
            }

            @Override
            public void onLoadSuccessed(View view, String uri, Object bitmap) {
                if (bitmap instanceof Bitmap) {
                    Bitmap modifiableBitmap = null;

                    // A null or empty watermark skips drawing, and the loaded bitmap is saved
                    // unchanged.
                    if (!TextUtils.isEmpty(watermark)) {
                        modifiableBitmap = (Bitmap) bitmap;
                        modifiableBitmap = addWaterMark(context, modifiableBitmap, watermark);
                    }

                    Bitmap target = modifiableBitmap != null ? modifiableBitmap : (Bitmap) bitmap;
                    // The file is written synchronously inside the listener callback, on whatever
                    // thread ImageLoader delivers it.
                    saveBitmapToFile(context, target, file);
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        };

        request.fetch();
    }

    /**
     * 在图片左下角绘制水印文字，返回绘制后的可修改副本
     */
    private static Bitmap addWaterMark(Context context, Bitmap bitmap, String watermark) {
        // When any input is missing, the original bitmap is returned untouched.
        if (context != null && bitmap != null && !TextUtils.isEmpty(watermark)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Text size scales with width at 24px per 800px: an 800px-wide image gets 24px text
            // and a 1600px one gets 48px; zero width falls back to 24.
            paint.setTextSize(bitmap.getWidth() > 0 ? bitmap.getWidth() * 24.0F / 800.0F : 24.0F);
            paint.setTextAlign(Paint.Align.LEFT);
            Rect bounds = new Rect();
            paint.getTextBounds(watermark, 0, watermark.length(), bounds);
            paint.setColor(-1);
            paint.setShadowLayer(2.0F, 0.0F, 1.0F, Integer.MIN_VALUE);
            Bitmap.Config config = bitmap.getConfig();
            // Canvas needs a mutable bitmap, so the source is copied with mutable set to true. The
            // copy keeps the source config, or uses ARGB_8888 when the config is unknown.
            bitmap = bitmap.copy(config == null ? Bitmap.Config.ARGB_8888 : config, true);
            Canvas canvas = new Canvas(bitmap);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Text starts 12px from the left. The baseline sits 12px plus the truncated
            // fontMetrics.bottom above the bottom edge, so descenders stay inside the image:
            // height 1000 and bottom 6.3 give y = 982.
            canvas.drawText(watermark, 12.0F, bitmap.getHeight() - 12 - (int) Math.abs(fontMetrics.bottom), paint);
        }
        return bitmap;
    }

    /**
     * 获取相机照片存储的目录
     *
     * @return 默认的相机照片存储的目录
     */
    public static File getCameraDirectory() {
        // Resolves DCIM/Camera under public external storage and creates it if absent.
        File CAMERA_Album = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).getAbsolutePath(), "Camera");

        if (!CAMERA_Album.exists()) {
            CAMERA_Album.mkdirs();
        }

        return CAMERA_Album;
    }

    public static String buildFileNameFromUrl(String url) {
        // Returns an empty name when the URL has nothing after its last slash or has no slash.
        String fileName = getFileNameFromUrl(url);
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        String suffix = "";
        // The suffix includes the dot: "a/b.png" gives ".png", and a name without a dot gives an
        // empty suffix.
        int i = fileName.lastIndexOf(".");
        if (i >= 0 && i < fileName.length()) {
            suffix = fileName.substring(i);
        }

        // Hashing the current time with the URL makes repeated saves of the same URL produce
        // different names.
        return SecurityUtils.md5((System.currentTimeMillis() + url)
                .getBytes()) + suffix;
    }

    private static String getFileNameFromUrl(String url) {
        String fileName = "";
        if (url != null && !url.trim().equals("")) {
            // Everything after the last slash is taken. A URL ending in "/" yields an empty
            // string, and one with no slash also yields an empty string because i is -1.
            int i = url.lastIndexOf("/");
            if (i >= 0 && i < url.length()) {
                fileName = url.substring(i + 1);
            }
        }

        return fileName;
    }


    /**
     * Saves an optional bitmap and then downloads a URL list on a background thread, reporting
     * success only when every counted item is saved.
     */
    static final class BatchSaveTask extends AsyncTask<Void, Integer, Boolean> {

        /**
         * Held weakly so the running task does not keep the context alive; once it is cleared,
         * saves stop being counted.
         */
        private WeakReference<Context> contextRef;
        private Bitmap bitmap;
        private List<String> urls;
        private OkHttpClient mClient;
        /**
         * Counts the bitmap only if it is non-null and not recycled, plus every URL, so a bitmap
         * with 3 URLs gives 4.
         */
        private int totalCount = 0;

        private ShareCallback callback;

        /**
         * 保存单图分享的图片以及列表的图片
         *
         * @param context  传入的上下文
         * @param bitmap   单图分享的图片
         * @param urls     将要保存（下载）的图片地址
         * @param callback 保存的结果回调
         */
        public BatchSaveTask(Context context, Bitmap bitmap, List<String> urls, ShareCallback callback) {
            contextRef = new WeakReference<>(context);
            this.bitmap = bitmap;
            this.urls = urls;
            this.callback = callback;

            if (bitmap != null && !bitmap.isRecycled()) {
                totalCount++;
            }

            if (urls != null) {
                totalCount += urls.size();
            }

            // One client per task, with a 30s connect and 60s read limit applied to each download.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS);
            mClient = builder.build();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            int finishedCount = 0;

            // 主图
            String fileName = SecurityUtils.md5(("" + System.currentTimeMillis()).getBytes()) + ".jpg";
            String dir = getSaveDirectory();
            // saveBitmapToDirectory returns false for a null or recycled bitmap, so a URL-only
            // batch skips this step without counting it.
            if (saveBitmapToDirectory(contextRef.get(), bitmap, dir, fileName)) {
                publishProgress(1);
                finishedCount++;
            }

            // 列表
            if (urls != null && !urls.isEmpty()) {
                for (int i = 0; i < urls.size(); i++) {
                    String url = urls.get(i);
                    // dir ends with a slash, so concatenation gives a full path; names are
                    // time-hashed, so duplicate URLs get separate files.
                    String filePath = dir + buildImageFileName(url);

                    if (downloadFile(url, filePath)) {
                        // A download counts only if the context is still alive to send the scan
                        // broadcast; otherwise the file stays on disk but is not counted.
                        if (contextRef.get() != null) {
                            Uri uri = Uri.fromFile(new File(filePath));
                            contextRef.get().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));// 通知更新相册
                            finishedCount++;
                            publishProgress(finishedCount);
                        }
                    }
                }
            }

            // Example: a total of 4 with one failed download finishes at 3, so the result is false
            // and onFailure is reported.
            return finishedCount >= totalCount;
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            // ignore
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // onPostExecute runs on the main thread; with a null callback the result is dropped.
            if (callback != null) {
                if (result != null && result) {
                    this.callback.onSuccess();
                } else {
                    this.callback.onFailure();
                }
            }
        }

        private boolean downloadFile(String downloadUrl, String path) {
            // Request
            Request.Builder builder = new Request.Builder();
            builder.url(downloadUrl);
            Request request = builder.build();

            // Execute
            Response response = null;
            try {
                Call call = mClient.newCall(request);
                // execute blocks, which is acceptable because this runs inside doInBackground; if
                // it throws, response stays null and the method returns false.
                response = call.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean downloaded = false;
            if (response != null && response.isSuccessful()) {
                // Only responses that pass isSuccessful are written; others are just closed.
                downloaded = writeBody(response.body(), path);
            }

            if (response != null && response.body() != null) {
                // The body is closed whether or not writing succeeded, releasing the connection.
                response.body().close();
            }

            return downloaded;
        }

        private static boolean writeBody(ResponseBody body, String destinationPath) {
            try {
                File file = new File(destinationPath);
                // An existing file at the path is removed before writing.
                if (file.exists()) {
                    file.delete();
                }

                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    byte[] fileReader = new byte[4096];
                    body.contentLength();
                    inputStream = body.byteStream();
                    outputStream = new FileOutputStream(file);

                    while (true) {
                        // Copies in 4096-byte chunks until read returns -1 at the end of the
                        // stream.
                        int read = inputStream.read(fileReader);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(fileReader, 0, read);
                    }
                    outputStream.flush();
                    // true is returned after the flush; the finally block still closes both
                    // streams before the method exits.
                    return true;
                } catch (IOException ignore) {
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            } catch (IOException ignore) {
            }
            // Any IOException while copying or closing ends here with false.
            return false;
        }
    }

    /**
     * Result hook for the save paths here, called from loader listener callbacks or from
     * onPostExecute.
     */
    public interface ShareCallback {
        void onSuccess();

        void onFailure();
    }
}
