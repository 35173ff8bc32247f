/*
 * Runnable that takes focus away from the web fragment's WebView and makes it unfocusable, doing
 * nothing if the WebView is not yet created.
 */
package com.valsaro.minebex.forum.post.activity;

import android.webkit.WebView;

final class ForumPostAndRecipeActivity$2 implements Runnable {
    private ForumPostAndRecipeActivity activity;

    ForumPostAndRecipeActivity$2(ForumPostAndRecipeActivity forumPostAndRecipeActivity) {
        this.activity = forumPostAndRecipeActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WebView webView = this.activity.webFragment.webView;
        if (webView == null) {
            return;
        }
        webView.clearFocus();
        webView.setFocusable(false);
    }
}
