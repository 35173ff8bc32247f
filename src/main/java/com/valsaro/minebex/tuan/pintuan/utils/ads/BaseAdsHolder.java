/*
 * Shared state for the ad slot holders. Subclasses fill mView, mAdsId and mSubKey in initAdsView,
 * and fetchAds then requests ads for that position id and key. release does nothing here, so
 * subclasses override it when they hold running work.
 */
package com.valsaro.minebex.tuan.pintuan.utils.ads;

import android.content.Context;
import android.view.View;

import com.valsaro.minebex.ad.AdsRequest;

public abstract class BaseAdsHolder implements AdsHolder {
    public View mView;
    public int mAdsId;
    public Context mContext;

    public String mSubKey;
    public Object mPageOwner;

    public BaseAdsHolder(Context context) {
        mContext = context;
    }

    /**
     * Reads mAdsId and mSubKey, so call it after initAdsView has set them; a holder that never
     * assigns mSubKey sends null as the key.
     */
    public void fetchAds() {
        new AdsRequest()
                .setPositionId(mAdsId)
                .setJsonKey(mSubKey)
                .load();
    }

    public void release() {

    }
}
