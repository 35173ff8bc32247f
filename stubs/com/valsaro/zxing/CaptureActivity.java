/*
 * Stand-in for the scanner library's camera scan screen (com.valsaro.zxing.CaptureActivity), which is not in this
 * tree and no registry serves. It keeps the members the app's scan screens use: the preview surface
 * (R.id.preview_view) with the guide view (R.id.qr_guider) showing the ScanConfig tips, the surface callback, the
 * camera-permission and resume hooks and the decode-success hook. Once the preview surface exists it opens the
 * device's camera (android.hardware.Camera), previews on that surface and reads each preview frame (NV21, the
 * camera's preview size) for a QR code with the served ZXing core; the first code read calls handleDecodeSuccess,
 * which ends the screen with its text in the "result" extra (RESULT_OK). The camera closes when the screen pauses.
 */
package com.valsaro.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String EXTRA_RESULT = "result";

    private SurfaceView previewView;
    private boolean hasSurface;
    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();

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
        closeCamera();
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
        hasSurface = true;
        openCamera(holder);
    }

    /** Opens the camera once and previews on the surface, each frame coming to onPreviewFrame. */
    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return; // no back camera
            }
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            closeCamera(); // in use by another app, or the surface is gone
            return;
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera previewing) {
        Camera.Size size = previewing.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return; // no code in this frame: the next one is read
        } finally {
            reader.reset();
        }
        closeCamera();
        Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        handleDecodeSuccess(result, barcode, (float) source.getThumbnailWidth() / source.getWidth());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
