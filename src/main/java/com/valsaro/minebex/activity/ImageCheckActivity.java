/*
 * Previews one image and lets the user confirm or cancel it. The image location comes from the
 * intent extras, or else from the intent's data string. On confirm, the location is returned as
 * the result Uri. onCreate passes the location to ImageCheckPermissions, and loadImage runs the
 * single decode task on the app executor. The task decodes at screen size, applies EXIF rotation
 * and, on the main thread, either shows the bitmap and enables OK or shows a toast and finishes
 * with RESULT_CANCELED.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.core.AppExecutors;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.BitmapUtils2;
import com.valsaro.minebex.utils.ImageRotator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.views.TouchImageView;

import java.io.IOException;

/**
 * 检查图片，用户确认后通过 setResult 返回所选图片
 */
@Router(value = {"bb/base/image_check", "image_check"}, isPublic = false, bundleName = "Base")
public class ImageCheckActivity extends BaseActivity {
    TouchImageView imageView;
    Button okButton;
    private Button cancelButton;
    ProgressBar progressBar;
    private String imageUrl;
    // Extras key holding the image location. When it is absent or empty, the intent data string is
    // used instead.
    private static String urlKey = "url_key_for_data";
    // A single task instance per activity. An AsyncTask can run only once, so loadImage can
    // succeed only once per activity instance, and a second call throws IllegalStateException.
    private AsyncTask<String, Void, Bitmap> loadTask = new AsyncTask<String, Void, Bitmap>() {

        // Written on the background thread in decodeBitmap and read in onPostExecute. It separates
        // an out-of-memory failure from an unreadable image.
        private boolean outOfMemory=false;
        @Override
        protected Bitmap doInBackground(String... params) {
            return decodeBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The OK button is enabled only after a bitmap has decoded.
            if(bitmap!=null){
                progressBar.setVisibility(View.GONE);
                okButton.setEnabled(true);
                imageView.setImageBitmap(bitmap);
            }else{
                if(!outOfMemory) {
                    //加载失败
                    ToastUtils.showShortToastRes(R.string.err_invalid_picture);
                    setResult(RESULT_CANCELED);
                    PageNavigator.finishActivity(ImageCheckActivity.this);
                }else {
                    // After an out-of-memory failure, the image loader's memory cache is cleared
                    // and a GC is requested before the page closes.
                    ImageLoader.clearMemoryCache(getApplicationContext());
                    System.gc();
                    //加载失败
                    ToastUtils.showShortToast("应用可用内存不足，请稍后再试");
                    setResult(RESULT_CANCELED);
                    PageNavigator.finishActivity(ImageCheckActivity.this);
                }
            }
        }

        /**
         * 图片解析
         */
        private Bitmap decodeBitmap(String... params) {
            Bitmap bitmap = null;
            // Screen width and height are passed as the requested size for the decode.
            int reqWidth = AppUtils2.getScreenWidth4(AppGlobals.getApplication());
            int reqHeight = AppUtils2.getScreenHeight3(AppGlobals.getApplication());
            try {
                bitmap = BitmapUtils2.decodeBitmap(AppGlobals.getApplication(), params[0], reqWidth, reqHeight);

                // The decoded bitmap is rotated according to the EXIF orientation of the same
                // source.
                bitmap = ImageRotator.rotateBitmapByExif(AppGlobals.getApplication(), bitmap, params[0], null);

            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }catch (OutOfMemoryError e){
                e.printStackTrace();
                outOfMemory=true;
                bitmap=null;
            }
            return bitmap;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_check);

        useMyOwnGesture = false;

        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        imageView = (TouchImageView) findViewById(R.id.touchView);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            imageUrl = bundle.getString(urlKey);
        // Falls back to the intent's data string when the extras are missing or hold an empty
        // location.
        if(TextUtils.isEmpty(imageUrl))
            imageUrl = getIntent().getDataString();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                // Confirming returns the original location string as the result data, not the
                // decoded bitmap.
                data.setData(Uri.parse(imageUrl));
                setResult(RESULT_OK, data);
                PageNavigator.finishActivityRightOut(ImageCheckActivity.this);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setResult(RESULT_CANCELED);
                PageNavigator.finishActivity(ImageCheckActivity.this);
            }
        });

        // Loading is started through the permission helper, which is given the location to load.
        ImageCheckPermissions.requestReadStoragePermission(this, imageUrl);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            if(imageView!=null){
                // The displayed bitmap is recycled here. Any exception, such as a null drawable or
                // a drawable that is not a BitmapDrawable, is ignored.
                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                drawable.getBitmap().recycle();
            }
        }catch(Exception e){

        }
        // A task that is still running is cancelled with interruption allowed.
        if (loadTask.getStatus() == AsyncTask.Status.RUNNING)
            loadTask.cancel(true);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ImageCheckPermissions.onReadStoragePermissionResult(this, requestCode, grantResults);
    }

    final void loadImage(String url) {
        // The URL becomes params[0] for doInBackground.
        loadTask.executeOnExecutor(AppExecutors.getExecutor(), url);
    }
}
