/*
 * Click handler for the content region of a preview BossRecom item. It logs the shared top-item
 * click event with region "content", the item's track data, id and position plus the wrapping
 * model's analytics data, then opens the item's target.
 */
package com.valsaro.minebex.tuan.tuanlimit.holder;

import android.view.View;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.tuan.tuanlimit.model.PreBossRecomModel;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitItemModel;
import com.valsaro.minebex.tuan.util.AdsJumpHelper;

import java.util.HashMap;
import java.util.Map;

public final class PreviewContentClickListener implements View.OnClickListener {

    private BizModel2 item;
    private PreBossRecomModel model;
    private int position;
    private PreviewBossRecomHolder holder;

    public PreviewContentClickListener(PreviewBossRecomHolder holder, BizModel2 bizModel2, PreBossRecomModel itemModel, int pos) {
        this.holder = holder;
        item = bizModel2;
        model = itemModel;
        position = pos;
    }

    @Override
    public final void onClick(View v) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("region", "content");
        extras.put("item_track_data", model.mItemTrackData);
        extras.put("item_id", model.mIid);
        extras.put("position", position);
        // A bound model that is not a TuanLimitItemModel throws ClassCastException here, and the
        // analytics entries override earlier keys with the same name.
        extras.putAll(((TuanLimitItemModel) item).getAnalyseData());
        EventTracker.getInstance().logEvent(null, "限时秒杀频道页>置顶商品点击", extras);
        AdsJumpHelper.openAdTarget(holder.context, model.mTarget);
    }
}
