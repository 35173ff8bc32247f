/*
 * Scanner screen built on CaptureActivity that adds a translucent status bar, a hook for
 * development server codes, and runtime camera permission. ensureCameraPermission either proceeds
 * to the base class or, without the permission, sets cameraPermissionPending and asks through
 * QRCodeCameraPermissions, which also handles the answer. While that flag is set, the next
 * resumeCapture call is swallowed and clears it. restartPreview reopens the preview one second
 * later through surfaceCreated.
 */
package com.valsaro.minebex.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.annotations.Router;
import com.google.zxing.Result;
import com.valsaro.minebex.R;
import com.valsaro.minebex.analyse.annotation.AnalysePage;
import com.valsaro.minebex.weex.dev.WeexDevServerTool;
import com.valsaro.zxing.CaptureActivity;
import permissions.dispatcher.PermissionUtils;

@AnalysePage
@Router(bundleName = "Base", value = {"bb/search/scan_code", "scan_code"})
public class QRCodeScanActivity extends CaptureActivity {

    // Set only when a permission request starts; cleared by the first resumeCapture that follows.
    boolean cameraPermissionPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, content is laid out under a translucent status bar, and the scan
            // guide's parent fits system windows so it is padded below the bar. Older versions
            // hide the status bar instead.
            getWindow().setStatusBarColor(0x5f000000);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            ((View) findViewById(R.id.qr_guider).getParent()).setFitsSystemWindows(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public final void handleDecodeSuccess(Result result, Bitmap barcode, float scaleFactor) {
        // Codes recognised by WeexDevServerTool start its development tooling and skip the base
        // result handling.
        if (WeexDevServerTool.isWeexDevServerUrl(result)) {
            WeexDevServerTool.weexDevToolStart(result, QRCodeScanActivity.this);
        } else {
            super.handleDecodeSuccess(result, barcode, scaleFactor);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        QRCodeCameraPermissions.onScanCameraPermissionResult(this, requestCode, grantResults);
    }

    public final void restartPreview() {
        try {
            // Waits 1000 ms before handing the preview surface back to surfaceCreated. The catch
            // covers only creating and posting the task, not the task when it runs.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(com.valsaro.zxing.R.id.preview_view)).getHolder();
                    QRCodeScanActivity.this.surfaceCreated(surfaceHolder);
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void ensureCameraPermission() {
        if (PermissionUtils.hasSelfPermissions((Context) this, new String[]{"android.permission.CAMERA"})) {
            super.ensureCameraPermission();
        } else {
            cameraPermissionPending = true;
            QRCodeCameraPermissions.requestCameraForScan(this);
        }
    }

    @Override
    public final void resumeCapture() {
        // Swallows a single resume while the permission request is outstanding.
        if (cameraPermissionPending) {
            cameraPermissionPending = false;
            return;
        }
        super.resumeCapture();
    }
}
