/*
 * Click handler for the go-to-brand entry. It logs a click that reports the model's stock value as
 * brand_id, then passes the model's color value to HBRouter.open in the holder's activity.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.martshow.newbrand.model.ButtonInfo;

import java.util.HashMap;
import java.util.Map;

public final class ShopViewHolder$1 implements View.OnClickListener {
    private ShopViewHolder holder;
    private ButtonInfo model;

    public ShopViewHolder$1(ShopViewHolder holder, ButtonInfo model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        Map<String, Object> params = new HashMap<>();
        params.put("router", "bb/martshow/martshow_detail");
        params.put("brand_id", model.stock);
        // Tracking happens before the router call, so the click is recorded first.
        EventTracker.getInstance().trackClick(holder.activity, "专场详情页_去品牌点击", params);

        HBRouter.open(holder.activity,model.color);
    }
}
