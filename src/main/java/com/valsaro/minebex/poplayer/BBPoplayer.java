/*
 * Ties the pop layer to this app's config provider and callbacks, and when a pop is shown, loads
 * the configured URL into the container's web view.
 */
package com.valsaro.minebex.poplayer;

import android.app.Activity;
import android.app.Application;

import com.minebex.android.hbpoplayer.PopLayer;
import com.minebex.android.hbpoplayer.config.PopConfigItem;
import com.minebex.android.hbpoplayer.view.PopContainer;

public class BBPoplayer extends PopLayer {
    public BBPoplayer() {
        super(new PopLayerConfigProvider(), new DefaultPopLayerCallbacks());
    }

    @Override
    public void setup(Application app) {
        super.setup(app);
    }

    @Override
    public void onPopped(Activity targetActivity, PopConfigItem config, PopContainer container, PopLayer.PopEvent actionEvent) {
        String url = config.getUrl();
        // The container must already hold a web view. If none is set, this throws instead of
        // showing an empty layer.
        if (container.webView == null) {
            throw new RuntimeException("PenetrateWebViewContainer haven't been setted a webview");
        }
        container.webView.getRefreshableView().loadUrl(url);
    }
}
