/*
 * Handles a tap on the second of the three recommended items on a brand card, reading index 1 of
 * the list the provider bound. It opens the item's jump target, or the brand show for the item's
 * id when none is set. It then logs a click carrying the item and recommendation ids with the
 * card's ids.
 */
package com.valsaro.minebex.oversea.newbrand.itemviewproviders;

import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.oversea.model.OverseaRecomItem;
import com.valsaro.minebex.oversea.utils.OverseaNavigator;

import java.util.HashMap;
import java.util.List;

final class SecondRecomClickListener implements View.OnClickListener {
    private int eventId;
    private int brandId;
    /**
     * The provider's own list, read when the tap happens; entries are cast to OverseaRecomItem on
     * each click.
     */
    private List items;
    private NewBrandRecommendItemProvider adapter;

    SecondRecomClickListener(NewBrandRecommendItemProvider adapter, List items, int eventId, int brandId) {
        this.adapter = adapter;
        this.items = items;
        this.eventId = eventId;
        this.brandId = brandId;
    }

    @Override
    public void onClick(View view) {
        // Index 1 exists because the provider binds listeners only when the list holds at least
        // three items.
        OverseaRecomItem recomItem = (OverseaRecomItem) items.get(1);
        if (!TextUtils.isEmpty(recomItem.mJumpTarget)) {
            HBRouter.open(adapter.activity, recomItem.mJumpTarget);
        } else {
            OverseaNavigator.openBrandShow(adapter.activity, recomItem.mIId);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", recomItem.mIId);
        map.put("recom_id", recomItem.mRecomId);
        // The card's event id is sent as f_event_id and its brand id as event_id, the same key
        // mapping the other two slot listeners use.
        map.put("f_event_id", eventId);
        map.put("router", "bb/oversea/brandshow");
        map.put("event_id", brandId);
        AnalyseManager.getInstance().clickEventWithData("相似品牌_点击", map);
    }
}
