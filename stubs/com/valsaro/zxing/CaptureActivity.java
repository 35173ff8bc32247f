/*
 * Stand-in for the scanner library's camera scan screen (com.valsaro.zxing.CaptureActivity), which is not in this
 * tree and no registry serves. It keeps the members the app's scan screens use: the preview surface
 * (R.id.preview_view) with the guide view (R.id.qr_guider) showing the ScanConfig tips, the surface callback, the
 * camera-permission and resume hooks and the decode-success hook. This host has no camera, so the preview shows
 * nothing and no code is decoded here; a decoded result handed to handleDecodeSuccess ends the screen with its
 * text in the "result" extra (RESULT_OK).
 */
package com.valsaro.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.Result;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    public static final String EXTRA_RESULT = "result";

    private SurfaceView previewView;
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        previewView = new SurfaceView(this);
        previewView.setId(R.id.preview_view);
        root.addView(previewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout guiderParent = new FrameLayout(this);
        TextView guider = new TextView(this);
        guider.setId(R.id.qr_guider);
        if (ScanConfig.tipsTextRes != 0) {
            guider.setText(ScanConfig.tipsTextRes);
        }
        if (ScanConfig.tipsImageRes != 0) {
            guider.setCompoundDrawablesWithIntrinsicBounds(0, ScanConfig.tipsImageRes, 0, 0);
        }
        guiderParent.addView(guider, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(guiderParent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        ensureCameraPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCapture();
    }

    @Override
    protected void onPause() {
        if (!hasSurface && previewView != null) {
            previewView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    /**
     * The library's own check before capture starts; subclasses ask for the permission themselves.
     * With no camera on this host there is nothing further to check.
     */
    public void ensureCameraPermission() {
    }

    /**
     * Starts the preview again once the surface exists, else waits for surfaceCreated.
     */
    public void resumeCapture() {
        SurfaceHolder holder = previewView.getHolder();
        if (hasSurface) {
            surfaceCreated(holder);
        } else {
            holder.addCallback(this);
        }
    }

    public void handleDecodeSuccess(Result result, Bitmap barcode, float scaleFactor) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, result.getText());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // No camera here: the surface is kept, no preview frames arrive.
        hasSurface = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
