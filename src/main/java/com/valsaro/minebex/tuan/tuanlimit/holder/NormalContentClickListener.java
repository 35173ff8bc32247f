/*
 * Click handler for the content region of a normal BossRecom item. It matches the button handler
 * except that the logged region is "content", so both clicks share one event name and differ only
 * by that key.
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

public final class NormalContentClickListener implements View.OnClickListener {

    private BizModel2 item;
    private NorBossRecomModel model;
    private int position;
    private NormalBossRecomHolder holder;

    public NormalContentClickListener(NormalBossRecomHolder holder, BizModel2 bizModel2, NorBossRecomModel itemModel, int pos) {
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
        // The cast requires a TuanLimitItemModel and throws ClassCastException otherwise. Because
        // putAll runs last, its analytics entries override region, item_id or position if they use
        // the same keys.
        extras.putAll(((TuanLimitItemModel) item).getAnalyseData());
        EventTracker.getInstance().logEvent(null, "限时秒杀频道页>置顶商品点击", extras);
        AdsJumpHelper.openAdTarget(holder.context, model.mTarget);
    }
}
