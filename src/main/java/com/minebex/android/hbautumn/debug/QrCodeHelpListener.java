/*
 * Shows a help dialog for the QR option: it scans a code for a link, builds a new QR image from it
 * on the device and puts that image into the qrcode_image field before rendering.
 */
package com.minebex.android.hbautumn.debug;

import android.app.AlertDialog;
import android.view.View;

final class QrCodeHelpListener implements View.OnClickListener {
    private DebugActivity activity;

    QrCodeHelpListener(DebugActivity debugActivity) {
        activity = debugActivity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setNegativeButton("知道了", null);
        builder.setMessage("该选项可以扫描二维码得到链接，并将链接在客户端再次生成二维码，拼接到qrcode_image字段中去生成视图。");
        builder.create().show();
    }
}
