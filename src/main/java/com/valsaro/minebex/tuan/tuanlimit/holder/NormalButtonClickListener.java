/*
 * Click handler for the button region of a normal BossRecom item. It logs a click event with the
 * item's track data, id, list position and the wrapping model's analytics data, then opens the
 * item's target with the holder's context.
 */
package com.valsaro.minebex.tuan.tuanlimit.holder;

import android.view.View;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.tuan.tuanlimit.model.NorBossRecomModel;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitItemModel;
import com.valsaro.minebex.tuan.util.AdsJumpHelper;

import java.util.HashMap;
import java.util.Map;

public final class NormalButtonClickListener implements View.OnClickListener {

    private BizModel2 item;
    private NorBossRecomModel model;
    private int position;
    private NormalBossRecomHolder holder;

    public NormalButtonClickListener(NormalBossRecomHolder holder, BizModel2 bizModel2, NorBossRecomModel itemModel, int pos) {
        this.holder = holder;
        item = bizModel2;
        model = itemModel;
        position = pos;
    }

    @Override
    public final void onClick(View v) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("region", "button");
        extras.put("item_track_data", model.mItemTrackData);
        extras.put("item_id", model.mIid);
        extras.put("position", position);
        // The cast assumes the bound BizModel2 is a TuanLimitItemModel; any other type throws
        // ClassCastException before anything is logged. These entries go in last, so they
        // overwrite any keys put above.
        extras.putAll(((TuanLimitItemModel) item).getAnalyseData());
        EventTracker.getInstance().logEvent(null, "限时秒杀频道页>置顶商品点击", extras);
        AdsJumpHelper.openAdTarget(holder.context, model.mTarget);
    }
}
