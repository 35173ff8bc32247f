/*
 * Full-screen image viewer that wraps an image URL in a small HTML page and shows it in a WebView.
 * The image is centred and fills either the width or the height, depending on how its aspect ratio
 * compares with the screen's. Touches are intercepted in dispatchTouchEvent: a single tap closes
 * the page with a zoom exit animation, and a long press offers to save the image. Saving reloads
 * the image through ImageLoader, passes the bitmap to ImageWebViewPermissions, and saveImage
 * inserts it into the media store.
 */
package com.valsaro.minebex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserNavigator;

public class ImageWebViewBrowserActivity extends BaseSwipeBackActivity {

    private GestureDetector gestureDetector;

    String imageUrl;

    /**
     * The dialog handler matches the chosen label against these entries: index 0 saves, index 1
     * dismisses.
     */
    final String dialogItems[] = new String[]{"保存图片到相册", "取消"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useMyOwnGesture = false;
        useToolBarHelper(false);
        setContentView(R.layout.activity_image_webview_browser);

        WebView wvImage = (WebView) findViewById(R.id.wv_image);

        wvImage.setHorizontalScrollBarEnabled(false);
        wvImage.setVerticalScrollBarEnabled(false);
        // A transparent background, so only the image shows against the window.
        wvImage.setBackgroundColor(0);

        wvImage.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wvImage.getSettings().setSupportZoom(true);
        wvImage.getSettings().setBuiltInZoomControls(true);
        wvImage.getSettings().setDisplayZoomControls(false);
        wvImage.getSettings().setUseWideViewPort(true);
        wvImage.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= 21 ) {
            // On API 21 and above, http images load whatever the page's scheme.
            wvImage.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wvImage.getSettings().setAllowFileAccess(false);

        Intent intent = getIntent();
        // Screen width over height. For example, 1080 by 1920 gives 0.5625.
        float scale = (float) AppUtils2.getScreenWidth4(this) / AppUtils2.getScreenHeight3(this);
        // The image's width over height, defaulting to 1 when the extra is absent.
        float imageScale = intent.getFloatExtra("width_height", 1);
        String style;

        // For example, an image ratio of 0.5 is below 0.5625, so it is relatively taller than the
        // screen and fills the height. The default ratio of 1 fills the width.
        if (imageScale < scale) {
            // 图片更高，按照高度填充
            style = "height:100%;";
        } else {
            style = "width:100%;";
        }

        imageUrl = intent.getStringExtra("image_url");
        if (!TextUtils.isEmpty(imageUrl)) {
            // %% produces a literal percent sign in String.format. The URL is HTML-encoded so a
            // quote in it cannot close the src attribute.
            String data = String.format(
                    "<html><body><table width='100%%' height='100%%'>" +
                            "<tr><td style='text-align:center;vertical-align:center;'>" +
                            "<img id='img' src='%s' style='%s'/>" +
                            "</td></tr></table></body></html>", TextUtils.htmlEncode(imageUrl), style);
            wvImage.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        } else {
            // Without an image URL there is nothing to show, so the page closes.
            finish();
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ImageWebViewPermissions.onWebViewStoragePermissionResult(this, requestCode, grantResults);
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The exit animation is set after finish so it replaces the default transition.
            finish();
            ImageWebViewBrowserActivity.this.overridePendingTransition(R.anim.hold, R.anim.zoom_exit);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            AlertDialog dialog = new AlertDialog.Builder(ImageWebViewBrowserActivity.this).setItems(dialogItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The choice is matched by label text rather than by index.
                    if (TextUtils.equals(dialogItems[which], dialogItems[0])) {
                        ImageRequest request = ImageLoader.with(ImageWebViewBrowserActivity.this).load(imageUrl);
                        request.listener = new ImageLoadListener() {
                            @Override
                            public void onLoadStarted(View view) {

                            }

                            @Override
                            public void onLoadFailed(View view, String imageUrl, String failMsg) {
                                ToastUtils.showShortToast("图片保存到相册失败");
                            }

                            @Override
                            public void onLoadSuccessed(View view, String imageUrl, Object result) {
                                // The loaded result is cast to Bitmap and handed to the permission
                                // helper, together with this activity.
                                ImageWebViewPermissions.requestWebViewStoragePermission(ImageWebViewBrowserActivity.this, (Bitmap) result);
                            }
                        };
                        request.start();
                    } else if (TextUtils.equals(dialogItems[which], dialogItems[1])) {
                        dialog.dismiss();
                    }
                }
            }).create();
            // BadTokenException from show is swallowed, so a dialog whose window can no longer be
            // shown does not crash the page.
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e1) {
            }

        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector is created on the first touch event.
        if(gestureDetector == null){
            gestureDetector = new GestureDetector(this, gestureListener);
        }
        // Events the detector reports as handled stop here. All others go through normal dispatch
        // to the WebView.
        if (!gestureDetector.onTouchEvent(ev)) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    final void saveImage(Bitmap bitmap) {
        try {
            //获取本地时间为名字，避免重复
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, System.currentTimeMillis() + "", "description");
            ToastUtils.showShortToast("图片保存到相册成功");
            // Requests a media scan rooted at external storage so the saved image can appear in
            // gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("图片保存到相册失败");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The navigator is called after the default back handling to apply the zoom-out exit.
        UserNavigator.finishActivityZoomOut(this);

    }
}
