/*
 * Asks the user to confirm uploading the local error logs, with a warning about data use, and only
 * on confirmation starts the upload and opens a check page through the webview route.
 */
package com.valsaro.minebex.mine.about;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;

final class ErrorUploadClickListener implements View.OnClickListener {
    final AboutMinebexActivity activity;

    ErrorUploadClickListener(AboutMinebexActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        new AlertDialog.Builder(this.activity)
                .setTitle("错误上报")
                .setMessage("您将要上传本地的错误日志信息，会浪费一定的流量，您确定要上传吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The upload starts first, and the webview opens right after without
                        // waiting for it to finish; the cancel button has no listener, so it only
                        // closes the dialog.
                        AnalyseManager.getAnalyser().getLogs(false);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", "http://m.shop.example/check/index.html");
                        HBRouter.open(ErrorUploadClickListener.this.activity.mContext, "minebex://bb/base/webview", bundle);
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
