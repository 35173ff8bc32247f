/*
 * Receives the channel number the user clicked in ShareDialog, and the panel's dismissal.
 */
package com.minebex.common.share.view.listener;

/**
 * 分享面板的回调：点了某个渠道（渠道编号见 {@link com.minebex.common.share.view.ShareDialog}），或面板关闭。
 */
public interface ShareDialogListener {

    void onShareDialogClick(int channel);

    void onShareDialogDismiss();
}
