/*
 * Pairs a date header with one product in a single list entry. Both tracking overrides read from
 * mProduct, so it must be non-null when they run.
 */
package com.valsaro.minebex.discovery.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * @Des 置顶商品
 */
public class DiscoveryNewlyTopProduct extends MineBexBaseModel {

    public DiscoveryNewlyDate mDate;// 置顶标题
    public DiscoveryProduct mProduct; // 置顶商品

    public DiscoveryNewlyTopProduct(DiscoveryNewlyDate date, DiscoveryProduct product) {
        mDate = date;
        mProduct = product;
    }

    @Override
    public String analyseId() {
        return Integer.toString(mProduct.mIId);
    }

    @Override
    public String analyseIdTrackData() {
        return mProduct.mItemTrackData;
    }
}
