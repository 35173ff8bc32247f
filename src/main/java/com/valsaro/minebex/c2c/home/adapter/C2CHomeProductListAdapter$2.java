/*
 * Click handler for a product card's shop name. Its body matches the avatar handler, so both taps
 * open the seller's shop link and log the same shop-click event. The params hold the moment and
 * item ids, the tab, the bound position, the seller uid when user info exists, and page and item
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

 final class C2CHomeProductListAdapter$2 implements View.OnClickListener {


       C2CHomeProductListAdapter$2( C2CHomeProductListAdapter adapter,  C2CHomeProductModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        HBRouter.open((Context) adapter.activity, model.mUserInfo.shopTargetUrl);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("router", "bb/c2c/wego");
        params.put("moment_id", model.mMomentId);
        params.put("item_id", model.mIid);
        params.put("tab", adapter.tabName);
        params.put("position", position);

        if (null != model.mUserInfo) {
            params.put("uid", model.mUserInfo.uid);
        }

        params.put("page_track_data", adapter.getPageTrackData(model));
        params.put("item_track_data", model.analyseIdTrackData());

        // Only pageType 1 gets the prefix; any other value logs the bare event name.
        AnalyseManager.getInstance().clickEventWithData((adapter.pageType == 1 ? "红人街首页精选_商品区_" : "") + "店铺点击", params);
    }

    private C2CHomeProductListAdapter adapter;
    private C2CHomeProductModel model;
    private int position;
}
