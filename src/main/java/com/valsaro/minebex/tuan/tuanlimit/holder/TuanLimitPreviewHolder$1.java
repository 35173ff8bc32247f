/*
 * Handles a tap on a limited flash-sale product row. It builds a tracking parameter map from the
 * preview model and the list position, merges in the item's own analytics data, and logs one click
 * event. It then opens the product's target using the holder's context.
 */
package com.valsaro.minebex.tuan.tuanlimit.holder;

import android.view.View;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitItemModel;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitPreModel;
import com.valsaro.minebex.tuan.util.AdsJumpHelper;

import java.util.HashMap;

public final class TuanLimitPreviewHolder$1 implements View.OnClickListener {
    private TuanLimitPreviewHolder holder;
    private BizModel2 item;
    private TuanLimitPreModel preModel;
    private int position;

    public TuanLimitPreviewHolder$1(TuanLimitPreviewHolder holder, BizModel2 item, TuanLimitPreModel preModel, int position) {
        this.holder = holder;
        this.item = item;
        this.preModel = preModel;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        // 商品
        HashMap params = new HashMap<String, Object>();
        params.put("region", "content");
        params.put("item_track_data", this.preModel.mItemTrackData);
        params.put("item_id", this.preModel.mIid);
        params.put("position", position);

        // Merged after the fixed keys, so any same-named key in the item's analytics data replaces
        // them. The item must be a TuanLimitItemModel, or the cast throws ClassCastException.
        params.putAll(((TuanLimitItemModel) item).getAnalyseData());

        EventTracker.getInstance().trackEvent(null, "限量秒杀_list_点击", params);

        //跳转
        AdsJumpHelper.openAdTarget(this.holder.context, preModel.mTarget);
    }
}
