/*
 * Handles the find-similar button on a card. It logs a fixed click event with an empty parameter
 * map, then opens another similar-items list based on this item's id, its event id and the
 * holder's scene id.
 */
package com.valsaro.minebex.martshow.findsimilar.adapter;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.martshow.findsimilar.model.SingleItem;

import java.util.HashMap;

final class SingleItemHolder$2 implements View.OnClickListener {
    private SingleItemHolder holder;
    private SingleItem item;

    SingleItemHolder$2(SingleItemHolder singleItemHolder, SingleItem singleItem) {
        this.holder = singleItemHolder;
        this.item = singleItem;
    }

    @Override
    public final void onClick(View view) {
        HashMap hashMap = new HashMap();
        AnalyseManager.getInstance().onClick(null, "相似商品_找相似", hashMap);
        // Casts the holder's context to Activity, so the holder must be created with an Activity
        // context.
        BrandShowRouter.openSimilarItems((Activity) this.holder.context, this.item.mIId, null, this.item.mEventID, this.holder.sceneId);
    }
}
