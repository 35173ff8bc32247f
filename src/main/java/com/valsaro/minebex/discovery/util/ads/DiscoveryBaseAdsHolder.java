/*
 * Base for discovery ad holders. A subclass's initAdsView sets mAdsId and mSubKey and inflates
 * mView. fetchAds then sends those fields, with mBackupAds as tag, to AdManager, and
 * refreshAdsView renders the result.
 */
package com.valsaro.minebex.discovery.util.ads;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.valsaro.android.ads.AdManager;
import com.valsaro.android.ads.AdsRequest;
import com.valsaro.minebex.ad.AdsRequestBuilder;

/**
 * 发现 广告基类
 */
@Keep
public abstract class DiscoveryBaseAdsHolder implements AdsViewContract {
    public int mAdsId;
    public String mSubKey;
    public String mCat;
    public String mBackupAds;
    public Object mPageOwner;

    public Context mContext;
    public View mView;
    public boolean mIsNeedMap = false;

    /**
     * Kept so the reflective Context-constructor lookup in AdsHolderManager still finds it.
     */
    @Keep
    public DiscoveryBaseAdsHolder(Context context) {
        mContext = context;
    }

    public void fetchAds() {
        AdsRequest builder = new AdsRequestBuilder()
                .withId(mAdsId)
                .withName(mSubKey)
                .withTag(mBackupAds);
        if (mIsNeedMap) {
            builder.enableMap();
        }
        // The request is built from whatever the fields hold now, so initAdsView must run first.
        AdManager.getInstance().loadAds(builder);
    }

    public void release() {

    }
}
