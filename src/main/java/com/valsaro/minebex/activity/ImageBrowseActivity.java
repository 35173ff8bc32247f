/*
 * Displays one image, loaded from the intent's "image_url" extra, in a zoomable view, with a
 * progress bar shown until the load completes. onCreate wires up the view, a tap listener and the
 * ImageLoader request. A successful load hides the progress bar; a failed load closes the activity
 * and shows a toast. A confirmed single tap or the back key leaves with an exit animation, and
 * pause and resume are reported to MobclickAgent.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserIntentHelper;
import com.valsaro.minebex.views.TouchImageView;
import com.umeng.analytics.MobclickAgent;

public class ImageBrowseActivity extends BaseSwipeBackActivity {

    private TouchImageView imageView;
    private ProgressBar progressBar;
    private String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before super.onCreate and setContentView, because
        // Android rejects feature requests after content is set.
        requestWindowFeature(9);
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);

        setContentView(R.layout.activity_image_browse);

        imageView = (TouchImageView) findViewById(R.id.touchView);
        imageView.setMaxZoom(4f);
        progressBar = (ProgressBar) findViewById(R.id.pb);

        imageUrl = getIntent().getStringExtra("image_url");

        imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                UserIntentHelper.finishActivityAnimToLeft(ImageBrowseActivity.this);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Returning false leaves double taps unconsumed by this listener.
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        ImageLoader.with(this).load(imageUrl).listener(new ImageLoadListener() {

            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String imageUri, String reason) {
                // Without the image there is nothing to browse, so the activity finishes and the
                // failure toast follows.
                finish();
                ToastUtils.showToast(R.string.img_down_failed);
            }

            @Override
            public void onLoadSuccessed(View view, String imageUri, Object image) {
                progressBar.setVisibility(View.GONE);
            }
        }).into(imageView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            UserIntentHelper.finishActivityAnimZoomExit(this);
        return super.onKeyDown(keyCode, event);
    }

}
