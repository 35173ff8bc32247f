/*
 * Click handler for a moment row. Each click records a tracking event carrying the seller uid,
 * then opens the model's mButtonTarget through AdNavigator with the holder's context.
 */
package com.valsaro.minebex.store.home.holder;

import android.view.View;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.store.utils.AdNavigator;
import com.valsaro.minebex.store.home.model.MomentModel;

import java.util.HashMap;
import java.util.Map;

public final class MomentHolder$1 implements View.OnClickListener {
    private MomentHolder holder;
    private String sellerUid;
    private MomentModel model;

    public MomentHolder$1(MomentHolder holder, String sellerUid, MomentModel model) {
        this.holder = holder;
        this.sellerUid = sellerUid;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        String sellerUid = this.sellerUid;
        Map<String, Object> map = new HashMap<>();
        map.put("seller_uid", sellerUid);
        // The event is sent with a null context and includes only the seller_uid key.
        EventTracker.getInstance().track(null, "店铺动态_点击", map);
        AdNavigator.openAdTarget(this.holder.context, this.model.mButtonTarget);
    }
}
