/*
 * Holds process-wide LoadingDialog appearance settings in one instance created on first use; -1
 * marks padding or background unset.
 */
package com.valsaro.minebex.views;

public final class LoadingDialogStyle {

    int paddingVertical = -1;
    int paddingHorizontal = -1;
    boolean showMessage = true;//默认显示文字, 文字宝式
    int backgroundRes = -1;
    int messageTextSize = 11;


    static final class InstanceHolder {
        static final LoadingDialogStyle instance = new LoadingDialogStyle();
    }

    private LoadingDialogStyle() {
    }
}
