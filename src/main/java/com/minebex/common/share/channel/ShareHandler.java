/*
 * Base for share channels: subclasses implement share and login, and validateParams holds the
 * shared rule that title, targetUrl, imageUrl and summary must all be non-empty.
 */
package com.minebex.common.share.channel;

import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.share.ShareContent;

public abstract class ShareHandler {
    public abstract void share(Context context, ShareContent content) throws IllegalArgumentException;

    public abstract void login(Context context);

    /**
     * 验证分享参数
     *
     * @param shareContent 分享内容
     * @throws IllegalArgumentException 分享参数有错时
     */
    protected void validateParams(ShareContent shareContent) throws IllegalArgumentException {
        // Any one field that is null or empty fails. For example, a title and url set with summary
        // "" throw an exception that carries no message.
        if (TextUtils.isEmpty(shareContent.title) || TextUtils.isEmpty(shareContent.targetUrl)
                || TextUtils.isEmpty(shareContent.imageUrl) || TextUtils.isEmpty(shareContent.summary)) {
            throw new IllegalArgumentException();
        }
    }
}
