/*
 * Hybrid web-view screen that adds nothing to WebViewActivity.
 */
package com.valsaro.minebex.hybrid;

import com.valsaro.minebex.activity.WebViewActivity;

public class HybridActivity extends WebViewActivity {
}
