/*
 * Shows one picture full screen in a zoomable PhotoView, and picks its source from the launching
 * intent's extras. A local file under "localpath" that exists on disk is used first. Otherwise
 * "remotepath" is loaded with a suffix appended, with a spinner dialog shown while the image
 * loader works. With neither source, a toast is shown and any touch closes the screen. A single
 * tap on the photo also closes it, and back simply finishes.
 */
package com.valsaro.minebex.c2c.im.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.im.view.photoview.PhotoView;
import com.valsaro.minebex.c2c.im.view.photoview.PhotoViewAttacher;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ToastUtils;

import java.io.File;

/**
 * 显示大图
 */
public class ShowBigImageActivity extends BaseActivity {

    private PhotoView photoView;
    private ProgressBar progressBar;
    // 本地存储路径
    private String localPath;
    // 远程路径
    private String remotePath;
    /**
     * A new dialog is created at each remote load start, and the failure and success callbacks
     * dismiss whichever one was created last.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_showbigimage);

        photoView = (PhotoView) findViewById(R.id.image);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        progressBar = (ProgressBar) findViewById(R.id.pb_load_local);

        // Either extra may be absent, so both are checked with isEmpty before use.
        localPath = getIntent().getExtras().getString("localpath");
        remotePath = getIntent().getExtras().getString("remotepath");

        // The image loader is given a URI, so the file scheme is prefixed here, while the
        // existence check below uses the bare path.
        String tmpLocalPath = "file://" + localPath;
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            ImageLoader.with(this)
                    .load(tmpLocalPath)
                    .into(photoView);
        } else if (!TextUtils.isEmpty(remotePath)) {
            // The suffix is appended to the stored remote path before the request is made.
            loadRemoteImage(remotePath + "!imfull.jpg", photoView);
        } else {
            ToastUtils.showToast("图片不存在");
            // Returning false still passes the touch on to PhotoView, but finish has already been
            // requested.
            photoView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ShowBigImageActivity.this.finish();
                    return false;
                }
            });
        }

        // Registered in every branch, so a tap on the image closes the viewer after a successful
        // load as well as after a failure.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                ShowBigImageActivity.this.finish();
            }
        });
    }

    /**
     * 加载远程大图
     */
    private void loadRemoteImage(String remotePath, final ImageView iv) {
        // The dialog is created in onLoadStarted and closed in both terminal callbacks, so the
        // user cannot dismiss it by touching outside while the image downloads.
        ImageLoader.with(this)
                .load(remotePath)
                .listener(new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(View view) {
                        progressDialog = new ProgressDialog(ShowBigImageActivity.this);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setMessage("下载图片...");
                        progressDialog.show();
                    }

                    @Override
                    public void onLoadFailed(View view, String imageUri, String failReason) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onLoadSuccessed(View view, String imageUri, Object loadedImage) {
                        progressDialog.dismiss();
                    }
                })
                .into(iv);
    }

    /**
     * Overrides without calling super, so the base class's back handling is skipped and the
     * activity just finishes.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
