/*
 * Mart-show grid variant whose openItem logs the click with only the item id and tab name, leaving
 * out cat. When the item has no jump target, it opens the product detail page with the flag
 * argument false instead of true.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.oversea.utils.OverseaNavigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MartShowDetailAdapter extends MartShowAdapter2 {

    public MartShowDetailAdapter(Activity context, List<OverseaMartShow> data) {
        super(context, data);
    }

    @Override
    public final void openItem(OverseaMartShow item, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("item_id", item.mIId);
        map.put("tab_name", tabName);
        analyse(position, "商品点击", map);

        if (!TextUtils.isEmpty(item.mJumpTarget)) {
            HBRouter.open(mActivity, item.mJumpTarget);
        } else {
            OverseaNavigator.openProductDetail(mActivity, item.mIId, item.mVid,
                    null, false, null, null, -1, -1);
        }
    }
}
