package com.valsaro.minebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class BaseDialog<T> {

    public Dialog dialog;

    public ImageView closeButton; // 关闭按钮

    public Button leftButton; // 左侧按钮

    public Button rightButton; // 右侧按钮

    public Button bottomButton;

    public LinearLayout singleButtonLayout;

    public LinearLayout doubleButtonLayout;

    /**
     * Builds the dialog that shows model; the subclass keeps it in dialog.
     */
    public abstract Dialog createDialog(Context context, T model);

    /**
     * Only valid after a subclass has assigned dialog; does nothing when it is not currently
     * showing.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
