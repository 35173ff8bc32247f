/*
 * Handles the result of an SKU picker opened from a goods row. onSkuReady only posts
 * SkuFinishedEvent. onSkuChanged shows a toast, sends an add_cart_live analytics event built from
 * the goods item and the owning fragment's uid, liveId and type, and then posts the same
 * SkuFinishedEvent.
 */
package com.valsaro.minebex.live.liveshow;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.interfaces.SkuRouter;
import com.valsaro.minebex.live.liveshow.event.SkuFinishedEvent;
import com.valsaro.minebex.live.liveshow.model.LiveGoodsModel;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加购物车成功监听
 */
final class AddToCartListener implements SkuRouter.SkuStatusListener {
    private LiveGoodsModel goods;

    private LiveGoodListFragment.GoodsAdapter adapter;

    AddToCartListener(LiveGoodListFragment.GoodsAdapter adapter, LiveGoodsModel goods) {
        this.adapter = adapter;
        this.goods = goods;
    }

    @Override
    public final void onSkuReady() {
        EventBus.getDefault().post(new SkuFinishedEvent());
    }

    @Override
    public final void onSkuChanged(int skuId, int qty) {
        ToastUtils.showShortToast("成功加入购物车");
        Map<String, Object> params = new HashMap<>();
        params.put("uid", adapter.getFragment().uid);
        params.put("item_id", goods.mIid);
        params.put("live_id", adapter.getFragment().liveId);
        params.put("moment_id", goods.mMomentId);
        params.put("status", adapter.getFragment().type);
        params.put("router", "bb/live/detail");
        // Type 2 gets the live-detail event name; every other type gets the replay name.
        params.put("e_name", adapter.getFragment().type == 2 ?
                "直播详情页_SKU成功加购" : "回放详情页_SKU成功加购");
        AnalyseManager.getAnalyser().trackEvent("add_cart_live", params);
        EventBus.getDefault().post(new SkuFinishedEvent());
    }
}
