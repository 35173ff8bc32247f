/*
 * Holds the views a dialog builder fills in: the dialog, two-button row buttons, a single bottom
 * button, both row layouts and an image.
 */
package com.valsaro.minebex.dialog;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class BaseDialogViews<T> {
    public Dialog dialog;
    //双按钮
    public Button leftButton;
    public Button rightButton;
    //单按钮
    public Button bottomButton;
    //单、双按钮切换
    public LinearLayout singleButtonLayout;
    public LinearLayout doubleButtonLayout;
    //图片
    public ImageView imageView;

}
