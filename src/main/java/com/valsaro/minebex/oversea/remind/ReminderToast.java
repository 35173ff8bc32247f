/*
 * Shows a string in a dialog and closes it on a timer. Running run on another thread posts message
 * 0 to the handler every intervalMs, and the handler dismisses the dialog.
 */
package com.valsaro.minebex.oversea.remind;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.dialog.BaseDialog;
import com.valsaro.minebex.oversea.R;

/**
 * 提醒toast
 */
public class ReminderToast extends BaseDialog<String> implements Runnable {
    /**
     * The no-argument Handler binds to the looper of the thread that builds the toast, so dismiss
     * runs there, not on the sleeping thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismiss();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    TextView titleView;
    int intervalMs = 1500;

    @Override
    public Dialog createDialog(Context context, String model) {
        View root = LayoutInflater.from(context).inflate(R.layout.oversea_layout_dialog_toast, null);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        titleView.setText(model);
        dialog = new Dialog(context, R.style.dialog_no_backgroud);
        dialog.setContentView(root);
        return dialog;
    }


    @Override
    public void run() {
        // The loop has no exit: after each 1500 ms sleep it posts another dismiss, and an
        // interrupt is printed before looping on.
        while (true) {
            try {
                Thread.sleep(intervalMs);
                sendTick(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendTick(int tag) {
        Message m = new Message();
        m.what = tag;
        handler.sendMessage(m);
    }
}
