/*
 * Opens an in-app web page about regions that items are not shipped to, with the link taken from
 * the app configuration.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.IntentUtils;

class C2CMallProductDetailActivity$18 implements View.OnClickListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$18(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The URL is read from ConfigManager at click time, so a config change made after the
        // screen opened is picked up. The title is a fixed string.
        intent.putExtra("url", ConfigManager.getInstance().getShippingDescLink());
        intent.putExtra("title", "关于特定地区不发货");
        IntentUtils.startActivity(activity, intent);
    }
}
