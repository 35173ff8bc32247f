/*
 * Base for ad slot holders that keeps the context, slot id, sub key, page owner and backup ad
 * name, and requests ads by passing the id, sub key and backup name to AdsConfigBuilder;
 * subclasses must implement both AdsView callbacks and may override release.
 */
package com.valsaro.minebex.pintuan.utils.ads;

import android.content.Context;
import android.view.View;

import com.valsaro.minebex.ad.AdsConfigBuilder;

/**
 * 运营层自定义广告位的容错处理(拉去广告交给相应的holder)
 */
public abstract class BaseAdsHolder implements AdsView{

    public Context mContext;

    public int mAdsId;
    public String mSubKey; // 页面分tab时候带的key
    public Object mPageOwner;

    public String mBackupAds;

    public View mView;

    public BaseAdsHolder(Context context){
        this.mContext = context;
    }

    /**
     * Reads mAdsId, mSubKey and mBackupAds when called, so a subclass sets them before fetching.
     */
    public void fetchAds() {
        new AdsConfigBuilder().withIndex(mAdsId)
                .withKeyword(mSubKey)
                .withName(mBackupAds)
                .fetch();
    }

    public void release(){};
}
