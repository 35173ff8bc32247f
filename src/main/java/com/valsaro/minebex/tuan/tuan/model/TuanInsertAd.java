/*
 * Holds one ad to insert into a list, either an Ads of type one or two or a KeyAds, with its
 * insert position. compareTo orders instances by that position, so sorting puts lower positions
 * first.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TuanInsertAd extends MineBexBaseModel implements Comparable<TuanInsertAd> {

    private static final int TYPE_AD_ONE = 1;
    private static final int TYPE_AD_TWO = 2;
    private Ads mAds;
    private KeyAds mKeyAds;

    private int mPosition;
    private int mType;

    /**
     * setAdsOne and setAdsTwo take the position from ads.position, while setKeyAds takes it from
     * mInsertLine and leaves mType unchanged.
     */
    public void setAdsOne(Ads ads) {
        mAds = ads;
        mType = TYPE_AD_ONE;
        mPosition = ads.position;
    }

    public void setAdsTwo(Ads ads) {
        mAds = ads;
        mType = TYPE_AD_TWO;
        mPosition = ads.position;
    }

    public void setKeyAds(KeyAds keyAds) {
        mKeyAds = keyAds;
        mPosition = keyAds.mInsertLine;
    }

    public KeyAds getKeyAds() {
        return mKeyAds;
    }

    public Ads getAds() {
        return mAds;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * isAdsKey checks only mKeyAds, so these three checks are independent of each other.
     */
    public boolean isAdsOne() {
        return mAds != null && mType == TYPE_AD_ONE;
    }

    public boolean isAdsTwo() {
        return mAds != null && mType == TYPE_AD_TWO;
    }

    public boolean isAdsKey() {
        return mKeyAds != null;
    }

    @Override
    public int compareTo(TuanInsertAd another) {
        // A null argument sorts first because any instance compares greater; positions 3 and 5
        // give -2, so 3 comes first.
        return another == null ? 1 : this.mPosition - another.getPosition();
    }


}
