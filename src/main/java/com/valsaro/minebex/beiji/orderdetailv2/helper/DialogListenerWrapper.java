/*
 * Forwards a dialog button click, with the dialog and the button index, to the listener given at
 * construction.
 */
package com.valsaro.minebex.beiji.orderdetailv2.helper;

import android.app.Dialog;

import com.valsaro.minebex.dialog.CommonAlertDialog;

/**
 * @notes：弹窗按钮点击监听，转发给传入的监听
 */
public final class DialogListenerWrapper implements CommonAlertDialog.OnButtonClickListener {

    private DialogListeners outer;
    private CommonAlertDialog.OnButtonClickListener listener;

    public DialogListenerWrapper(DialogListeners outer, CommonAlertDialog.OnButtonClickListener onButtonClickListener) {
        this.outer = outer;
        this.listener = onButtonClickListener;
    }

    @Override
    public final void onClick(Dialog dialog, int which) {
        // The null check lets a wrapper be built without a delegate; its clicks are then ignored.
        if (this.listener != null) {
            this.listener.onClick(dialog, which);
        }
    }

}
