/*
 * Contract for a hybrid web page host: a loading indicator with tips, pull-to-refresh toggling, a
 * file chooser answering through a ValueCallback of Uri, refresh, and custom menu control.
 */
package com.valsaro.minebex.interfaces;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

public interface HybridPageView {

    void showLoading(String tips);

    void dismissLoading();

    void disablePullToRefresh();

    void enablePullToRefresh();

    void openFileChooser(ValueCallback<Uri> uploadMsg);

    void hybridRefresh();

    void showCustomMenuItem(String name, View.OnClickListener listener);

    void setMenuGroupVisible(boolean visible);

}
