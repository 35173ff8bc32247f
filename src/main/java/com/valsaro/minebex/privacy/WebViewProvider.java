/*
 * Gives access to a WebView instance.
 */
package com.valsaro.minebex.privacy;

import android.webkit.WebView;

public interface WebViewProvider {

    WebView getWebView();
}
