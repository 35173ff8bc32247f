/*
 * Size-chart link shown in the kind row that holds the first size item's value. When hosted by
 * PdtDetailActivity it tracks a click event, then opens mProductSizeUrl through the webview route
 * with sharing turned off.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.content.Context;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;

class SizeChartClickListener implements View.OnClickListener {
    final SkuRefresher refresher;

    final Context context;

    SizeChartClickListener(SkuRefresher refresher, Context context) {
        this.refresher = refresher;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if(refresher.panel.activity instanceof  PdtDetailActivity){
            ((PdtDetailActivity)refresher.panel.activity ).trackEvent("商品详情页_sku选择_尺码表_点击", new String[0]);
        }
        // The size URL is appended as given, with no encoding step.
        String url = "minebex://bb/base/webview" + "?url="
                + refresher.panel.product.mProductSizeUrl + "&title=尺码表&display_share=false";
        HBRouter.open(context, url);
    }
}
