/*
 * Opens the consumer-rights page through the app's webview route, passing the address under the
 * "url" key of a Bundle.
 */
package com.valsaro.minebex.mine.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.config.MinebexConfig;
import com.valsaro.minebex.config.ConfigManager;

final class ConsumerRightClickListener implements View.OnClickListener {

    private AboutMinebexActivity activity;
    ConsumerRightClickListener(AboutMinebexActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The configured mConsumerRightProtect address is used only when the config manager, the
        // config object and the field are all present and the field is non-empty; a gap at any
        // level falls back to a built-in default address.
        String url = (ConfigManager.getInstance() == null
                || ConfigManager.getInstance().getConfig(MinebexConfig.class) == null
                || TextUtils.isEmpty(ConfigManager.getInstance().getConfig(MinebexConfig.class).mConsumerRightProtect))
                ? "https://m.shop.example/n/seller/quality.html?display_share=false"
                : ConfigManager.getInstance().getConfig(MinebexConfig.class).mConsumerRightProtect;
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        HBRouter.open(activity.mContext, "minebex://bb/base/webview", bundle);
    }
}
