package com.valsaro.minebex.monitor.checkserver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valsaro.minebex.R;

/**
 * 服务器检查页的提示弹窗：服务器恢复后提示用户，点击按钮后由调用方继续
 */
public final class ServerCheckDialogs {

    private ServerCheckDialogs() {
    }

    /**
     * The dialog cannot be cancelled, so the only way out is the button, which runs listener.
     */
    public static void show(Activity activity, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.server_check_recovered)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, listener)
                .show();
    }
}
