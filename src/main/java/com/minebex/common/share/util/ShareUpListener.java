/*
 * Called from ShareUtil's image dialog: onSaveClick runs just before the image is saved, and
 * onSaveClose runs when the close button is pressed.
 */
package com.minebex.common.share.util;

/**
 * 保存图片面板的回调：点了保存，或关闭了面板。
 */
public interface ShareUpListener {

    void onSaveClick();

    void onSaveClose();
}
