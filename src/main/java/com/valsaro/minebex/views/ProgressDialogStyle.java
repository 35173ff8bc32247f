/*
 * Holds shared dialog look settings in one lazily created instance; -1 marks padding or background
 * unset, and text starts hidden.
 */
package com.valsaro.minebex.views;

public final class ProgressDialogStyle {

    int paddingVertical = -1;
    int paddingHorizontal = -1;
    boolean showMessage = false;//默认不显示文字, 图片宝式
    int backgroundRes = -1;
    int messageTextSize = 11;


    static final class InstanceHolder {
        static final ProgressDialogStyle instance = new ProgressDialogStyle();
    }

    private ProgressDialogStyle() {
    }
}
