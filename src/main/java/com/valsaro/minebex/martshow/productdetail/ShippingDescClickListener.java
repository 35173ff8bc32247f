/*
 * Link in the add-failed dialog that opens the configured shipping description page through the
 * webview route. The link is URL-encoded so its own query characters stay inside the url
 * parameter.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.config.ConfigManager;

import java.net.URLEncoder;

class ShippingDescClickListener implements View.OnClickListener {
    final SkuRefresher refresher;

    ShippingDescClickListener(SkuRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void onClick(View v) {
        // The one-argument URLEncoder.encode uses the platform default charset.
        String url = "minebex://bb/base/webview" + "?url="
                + URLEncoder.encode(ConfigManager.getInstance().getShippingDescLink())
                + "&title=关于特定地区不发货";
        HBRouter.open(refresher.panel.activity, url);
    }
}
