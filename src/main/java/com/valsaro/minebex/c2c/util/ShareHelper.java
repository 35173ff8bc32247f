package com.valsaro.minebex.c2c.util;

import android.app.Activity;

import com.minebex.common.share.view.listener.ShareDialogListener;

/**
 * One moment's share content for the share panel: the listener from createShareListener shares
 * it to the channel picked in the panel.
 */
public final class ShareHelper {
    public final Activity activity;
    /** Channels offered in the panel, as the server sends them. */
    public final String platforms;
    private final String title;
    private final String content;
    private final String image;
    private final String link;

    public ShareHelper(Activity activity, String platforms, String title, String content, String image, String link) {
        this.activity = activity;
        this.platforms = platforms;
        this.title = title;
        this.content = content;
        this.image = image;
        this.link = link;
    }

    public ShareDialogListener createShareListener() {
        return new ShareDialogListener() {
            @Override
            public void onShareDialogClick(int channel) {
                com.valsaro.minebex.utils.ShareHelper.share(activity, channel, content, link, image, title,
                        null, 0, null, false);
            }

            @Override
            public void onShareDialogDismiss() {
                // Nothing is held open while the panel shows, so there is nothing to release.
            }
        };
    }
}
