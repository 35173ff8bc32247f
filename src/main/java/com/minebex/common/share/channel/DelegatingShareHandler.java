/*
 * Wraps a concrete handler and runs its validateParams before share, so every handler the factory
 * builds rejects incomplete content. Login passes straight through.
 */
package com.minebex.common.share.channel;

import android.content.Context;

import com.minebex.common.share.ShareContent;

/**
 * 委托类，管理{@link ShareHandler}
 */
class DelegatingShareHandler extends ShareHandler {
    private ShareHandler delegate;

    public DelegatingShareHandler(ShareHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void share(Context context, ShareContent shareContent) throws IllegalArgumentException {
        // Throws before the delegate's share starts, so no share is attempted with a missing
        // field.
        delegate.validateParams(shareContent);
        delegate.share(context, shareContent);
    }

    @Override
    public void login(Context context) {
        delegate.login(context);
    }
}
