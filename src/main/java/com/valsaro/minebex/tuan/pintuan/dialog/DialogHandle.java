package com.valsaro.minebex.tuan.pintuan.dialog;

import android.view.View;

public interface DialogHandle {
    void dismiss();

    /**
     * FightDialog does not dismiss itself when a listener is set. The listener gets the handle so
     * it can close the dialog.
     */
    interface ClickListener {
        /**
         * Called when a view has been clicked.
         * @param dialog 点击了哪个窗口
         */
        void onClick(DialogHandle dialog, View child);
    }
}
