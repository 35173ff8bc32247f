/*
 * Click handler that opens WebViewActivity on the shipping description link, with a fixed Chinese
 * title about regions that are not shipped to.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.IntentUtils;

class C2CProductDetailActivity$36 implements View.OnClickListener {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$36(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, WebViewActivity.class);
        // The link is read from ConfigManager on each click, so a later config change is picked up
        // without rebuilding this listener.
        intent.putExtra("url", ConfigManager.getInstance().getShippingDescLink());
        intent.putExtra("title", "关于特定地区不发货");
        IntentUtils.startActivity(this.activity, intent);
    }
}
