/*
 * Opens the item's size chart in WebViewActivity under a fixed title.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.utils.IntentUtils;

class C2CMallProductDetailActivity$25 implements View.OnClickListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$25(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The URL comes from itemDetail's mProductSizeUrl, so itemDetail must be loaded before
        // this click. display_share is passed as false to the web page.
        intent.putExtra("url", activity.itemDetail.mProductSizeUrl);
        intent.putExtra("title", "尺码表");
        intent.putExtra("display_share", false);
        IntentUtils.startActivity(activity, intent);
    }
}
