/*
 * Changes only what a product tap does in the inherited show list. It records a click event with
 * the item id and the inherited tab name, then sends a global analytics event labelled with the
 * show title. Last, it opens the product page for the item and its mVid.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;

import com.valsaro.minebex.oversea.model.OverseaMartShow;
import com.valsaro.minebex.oversea.remind.OverseaRouter;
import com.valsaro.minebex.utils.AnalyticsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TomorrowMartShowAdapter extends MartShowAdapter {

    public TomorrowMartShowAdapter(Activity activity, List<OverseaMartShow> data) {
        super(activity, data);
    }

    @Override
    public void trackClick(OverseaMartShow show, int position) {
        Map params = new HashMap<>();
        params.put("item_id", show.mIId);
        params.put("tab_name", tabName);
        analyse(position, "商品点击", params);
        AnalyticsUtils.onEventWithLabel("KGlobalFineClassifyEachProductClicks", show.mTitle);
        OverseaRouter.openProductWithTuan(mActivity, show.mIId, show.mVid,
                null, 0,false, null, null, null, -1, -1);

    }
}
