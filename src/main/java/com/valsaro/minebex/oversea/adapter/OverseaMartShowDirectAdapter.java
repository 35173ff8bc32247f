/*
 * Keeps the two-column grid of OverseaMartShowAdapter and changes only the tap. Its analytics map
 * leaves out the cat key, and the item detail page is opened with the boolean argument false
 * instead of true. A non-empty jump target still takes precedence over the detail page.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.oversea.cache.OverseaNavigator;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.utils.AnalyticsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverseaMartShowDirectAdapter extends OverseaMartShowAdapter {
    public OverseaMartShowDirectAdapter(Activity activity, List<OverseaMartShow> listShow) {
        super(activity, listShow);
    }
    @Override
    public void onProductClick(OverseaMartShow show, int position) {
        // No cat entry is put here, so the catId stamped on the show at tap time is not reported.
        Map map = new HashMap<>();
        map.put("item_id", show.mIId);
        map.put("tab_name", tabName);
        analyse(position, "商品点击", map);
        //事件直采某个分类的某个商品点击
        AnalyticsUtils.onEventWithLabel("KGlobalFineClassifyEachProductClicks", show.mTitle);
        if (!TextUtils.isEmpty(show.mJumpTarget)) {
            HBRouter.open(mActivity, show.mJumpTarget);
        } else {
            OverseaNavigator.jumpToItemDetail(mActivity, show.mIId, show.mVid, null, 0, false, null, null, null, -1, -1);
        }
    }
}
