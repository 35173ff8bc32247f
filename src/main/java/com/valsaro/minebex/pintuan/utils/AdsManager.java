/*
 * Creates ad holders for one page and routes loaded-ad events to them. The constructor registers
 * the manager on the default EventBus. addAds builds a holder by reflection, initializes its view
 * and starts the fetch. onEventMainThread hands each AdsLoadedEvent to the holder whose id and sub
 * key match. release must be called to unregister and to release every holder.
 */
package com.valsaro.minebex.pintuan.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.pintuan.utils.ads.AdsHolder;
import com.valsaro.minebex.pintuan.utils.ads.LooperAdsHolder;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public final class AdsManager {
    private Context context;
    private List<AdsHolder> adsHolders = new ArrayList<>();
    private LooperAdsHolder looperAdsHolder;
    private Object pageOwner;


    public AdsManager(Context context) {
        this(context, null);
    }

    /**
     * pageOwner may be null, as the one-argument constructor passes; it is given to each holder
     * before initAdsView so the holder can use it while building its view.
     */
    public AdsManager(Context context, Object pageOwner) {
        this.context = context;
        this.pageOwner = pageOwner;
        EventBus.getDefault().register(this);
    }

    public View addAds(Class clz, int adsId, String subKey) {
        AdsHolder adsHolder = null;
        try {
            // clz must be an AdsHolder subclass with a public constructor taking only a Context;
            // otherwise the exception is caught and null is returned.
            adsHolder = (AdsHolder) clz.getConstructor(Context.class).newInstance(context);
            // Added before init, so a holder whose init or fetch throws stays in the list and is
            // still released.
            adsHolders.add(adsHolder);
            adsHolder.mPageOwner = pageOwner;
            adsHolder.initAdsView(adsId, subKey);
            adsHolder.fetchAds();
            // Exact class comparison, so subclasses of LooperAdsHolder are not kept; a later
            // LooperAdsHolder replaces an earlier one.
            if (clz == LooperAdsHolder.class) {
                looperAdsHolder = (LooperAdsHolder) adsHolder;
            }
            return adsHolder.mView;
        } catch (Exception e) {
            // 创建失败时不添加广告视图
        }
        return null;
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        for (AdsHolder holder : adsHolders) {
            holder.release();
        }
    }

    /**
     * The loop stops at the first match, so a second holder with the same id and sub key is not
     * refreshed. TextUtils.equals treats two nulls as equal.
     */
    public void onEventMainThread(AdsLoadedEvent event) {
        for (AdsHolder holder : adsHolders) {
            if (holder.mAdsId == event.id && TextUtils.equals(holder.mSubKey, event.tag)) {
                holder.refreshAdsView(event);
                break;
            }
        }
    }

}
