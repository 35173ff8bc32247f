/*
 * Handles a tap on a whole brand recommendation card, which the provider attaches to the card's
 * root view. It navigates to the card's own jump target when one is set, otherwise to a brand-show
 * route built from the card's event id. It then sends a click event carrying the card's ids.
 * Navigation uses the provider's activity, read when the tap happens.
 */
package com.valsaro.minebex.oversea.newbrand.itemviewproviders;

import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.oversea.model.OverseaRacommendData;
import com.valsaro.minebex.utils.Conditions;

import java.util.HashMap;

final class BrandHeaderClickListener implements View.OnClickListener {
    private NewBrandRecommendItemProvider adapter;

    private OverseaRacommendData data;

    BrandHeaderClickListener(NewBrandRecommendItemProvider adapter, OverseaRacommendData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(data.mJumpTarget)) {
            HBRouter.open(adapter.activity, data.mJumpTarget);
        } else {
            // With no jump target, the fallback route puts mEventId into mid and always sends
            // topId as 0; for example, event 57 gives mid=57&topId=0.
            HBRouter.open(adapter.activity, String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d", data.mEventId, 0));
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("event_id", data.mEventId);
        map.put("f_event_id", data.mBrandId);
        map.put("router", "bb/oversea/brandshow");
        // recom_id comes from the first recommended item only, and the key is left out of the map
        // when the list is null or empty.
        if (Conditions.isNonEmpty(data.mOverseaRecomItems)) {
            map.put("recom_id", data.mOverseaRecomItems.get(0).mRecomId);
        }
        // The event name is the same one the three item listeners send, so card taps and item taps
        // are told apart by their map contents.
        AnalyseManager.getInstance().clickEventWithData("相似品牌_点击", map);
    }
}
