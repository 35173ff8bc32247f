/*
 * Click handler for a theme-group row's brand panel: it opens the item's jump target through
 * HBRouter when one is set. Either way, it logs a theme-group click with the theme id and region
 * "title" for the row's position.
 */
package com.valsaro.minebex.oversea.adapter;

import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.oversea.model.HomeItem;

import java.util.HashMap;
import java.util.Map;

final class ThemeGroupClickListener implements View.OnClickListener {
    private HomeItemTypeAdapter adapter;
    private HomeItem item;
    private int position;

    ThemeGroupClickListener(HomeItemTypeAdapter adapter, HomeItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(item.mJumpTarget)) {
            HBRouter.open(adapter.mActivity, item.mJumpTarget);
        }
        Map<String, Object> analyseMap = new HashMap<>();
        analyseMap.put("theme_id", item.theme_id);
        analyseMap.put("region", "title");
        adapter.analyse(position, "全球购首页_主题团_点击", analyseMap);
    }
}
