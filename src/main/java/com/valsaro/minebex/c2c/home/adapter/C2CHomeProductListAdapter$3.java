/*
 * Click handler for a whole product card. It opens the product's own target link instead of the
 * shop link and logs a product-click event. Unlike the shop handlers it sends no uid, so it reads
 * no user info. Its params are the moment id, item id, tab, bound position, and the page and item
 * track data.
 */
package com.valsaro.minebex.c2c.home.adapter;

import android.content.Context;
import android.view.View;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.c2c.home.bean.C2CHomeProductModel;
import com.minebex.android.hbrouter.HBRouter;

import java.util.HashMap;
import java.util.Map;

 final class C2CHomeProductListAdapter$3 implements View.OnClickListener {


       C2CHomeProductListAdapter$3( C2CHomeProductListAdapter adapter,  C2CHomeProductModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        HBRouter.open((Context) adapter.activity, this.model.mTargetUrl);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("router", "bb/c2c/wego");
        params.put("moment_id", this.model.mMomentId);
        params.put("item_id", this.model.mIid);
        params.put("tab", adapter.tabName);
        params.put("position", position);

        params.put("page_track_data", adapter.getPageTrackData(this.model));
        params.put("item_track_data", this.model.analyseIdTrackData());

        // The naming rule matches the shop clicks: the prefix is added only when pageType is 1.
        AnalyseManager.getInstance().clickEventWithData((adapter.pageType == 1 ? "红人街首页精选_商品区_" : "") + "商品点击", params);
    }

    private C2CHomeProductListAdapter adapter;
    private C2CHomeProductModel model;
    private int position;
}
