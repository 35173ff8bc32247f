/*
 * Click handler for one normal home-list item: it opens the item's jump target through HBRouter in
 * the adapter's activity, then logs a click event with the item id and the row's position.
 */
package com.valsaro.minebex.oversea.adapter;

import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.oversea.model.HomeItem;

import java.util.HashMap;
import java.util.Map;

final class HomeItemClickListener implements View.OnClickListener {
    private HomeItemTypeAdapter adapter;
    private HomeItem item;
    private int position;

    HomeItemClickListener(HomeItemTypeAdapter adapter, HomeItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // An empty or null target only skips navigation; the click is still logged below.
        if (!TextUtils.isEmpty(item.mJumpTarget)) {
            HBRouter.open(adapter.mActivity, item.mJumpTarget);
        }
        Map<String, Object> analyseMap = new HashMap<>();
        analyseMap.put("item_id", item.mIId);
        adapter.analyse(position, "全球购首页_洋货团超值性价比_点击", analyseMap);
    }
}
