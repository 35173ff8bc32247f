/*
 * Base for one ad slot: it holds the context, the slot's view and the request fields. fetchAds
 * sends the id, sub key and backup content to the shared AdManager, and subclasses build and fill
 * mView.
 */
package com.valsaro.minebex.pintuan.utils.ads;

import android.content.Context;
import android.view.View;

import com.valsaro.android.ads.AdManager;
import com.valsaro.minebex.ad.AdsRequestBuilder;

/**
 * 广告管理
 */
public abstract class AdsHolder implements BaseCell {
    public Context mContext;
    public View mView;
    public int mAdsId;// 广告ID
    public String mSubKey;// 广告下属key
    public String mBackupAds;// 备案广告内容
    public Object mPageOwner;// 页面

    public AdsHolder(Context context) {
        mContext = context;
    }

    public void fetchAds() {
        AdsRequestBuilder requestBuilder = new AdsRequestBuilder().withId(mAdsId).withName(mSubKey).withTag(mBackupAds);
        AdManager.getInstance().loadAds(requestBuilder);
    }

    public void release() {
    }

}
