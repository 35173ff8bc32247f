/*
 * Click handler for a recommendation card. It sends a click event with the card's ids and
 * position, then opens either a router page or BrandActivityReco in the holder's activity.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.martshow.newbrand.BrandActivityReco;
import com.valsaro.minebex.martshow.newbrand.model.RecommendItemModel;

import java.util.HashMap;
import java.util.Map;

public final class RecommendHolder$1 implements View.OnClickListener {
    private RecommendHolder holder;
    private RecommendItemModel model;
    private int position;

    /**
     * position is the one given at creation and is reported unchanged in every click event.
     */
    public RecommendHolder$1(RecommendHolder holder, RecommendItemModel model, int position) {
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Map<String, Object> params = new HashMap<>();
        params.put("event_id", model.eId);
        params.put("f_event_id", model.sourceEId);
        params.put("position", position);
        params.put("recom_id", model.recomId);
        params.put("router", "bb/martshow/martshow_detail");
        EventTracker.getInstance().trackClick(null, "相似品牌_点击", params);

        // An eventType of oversea takes the router path and returns, so no Intent is built for it.
        // The route's mid is the model's sourceEId, and topId is always 0.
        if (TextUtils.equals(model.eventType, "oversea")){
            // 跳转到海外品牌馆
            HBRouter.open(holder.activity, String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d", model.sourceEId, 0));
            return;
        }

        // All other cards start BrandActivityReco with event_id, mid and iid extras taken from the
        // model.
        Intent intent = new Intent(holder.activity,BrandActivityReco.class);
        intent.putExtra("event_id",model.sourceEId);
        intent.putExtra("mid",model.mId);
        intent.putExtra("iid",model.iId);
        holder.activity.startActivity(intent);
    }
}
