/*
 * Handles a tap on a buy-what card. When its target is non-empty, it opens the target through
 * AdRouter and logs a feed click with the card's track data, tab, position and source tag. An
 * empty target returns early, so neither routing nor logging happens.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleBuyWhat;
import com.valsaro.minebex.discovery.util.DiscoveryUtil;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * 点击处理
 */
public final class BuyTripleBuyWhatClickListener implements View.OnClickListener {

    private BuyTripleBuyWhatViewHolder holder;
    private DiscoveryBuyTripleBuyWhat what;
    private String tab;
    private int position;
    private String sourceTag;

    public BuyTripleBuyWhatClickListener(BuyTripleBuyWhatViewHolder holder,
                                         DiscoveryBuyTripleBuyWhat what, String tab, int position, String sourceTag) {
        this.holder = holder;
        this.what = what;
        this.tab = tab;
        this.position = position;
        this.sourceTag = sourceTag;
    }

    @Override
    public final void onClick(View view) {
        // Unlike the shopping-list item listener, this early return also skips tracking for cards
        // without a target.
        if (TextUtils.isEmpty(what.mTarget)) return;
        Ads ads = new Ads();
        ads.target = what.mTarget;
        AdRouter.openAd(ads, holder.context);

        String tab = this.tab;
        what.analyseId();
        String trackData = what.analyseIdTrackData(); // 埋点数据
        int position = this.position;
        DiscoveryUtil.trackFeedItemClick(tab, trackData, position, sourceTag);
    }
}
