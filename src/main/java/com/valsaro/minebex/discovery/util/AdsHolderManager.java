/*
 * Creates ad holders by reflection and starts each one's ad request. AdsLoadedEvent results from
 * the default EventBus are routed back to the holder whose id and sub key match.
 */
package com.valsaro.minebex.discovery.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.discovery.util.ads.DiscoveryBaseAdsHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class AdsHolderManager {
    public List<DiscoveryBaseAdsHolder> holders = new ArrayList<>();
    private Context context;
    private Object pageOwner;

    public AdsHolderManager(Context context, Object pageOwner) {
        this.context = context;
        this.pageOwner = pageOwner;
        EventBus.getDefault().register(this);
    }

    public final View createView(Class<?> holderCls, int id, String catKey) {
        // filter goes in as null, so holders that store it as mSubKey match only events whose tag
        // is also null.
        return instantiateHolder(holderCls, id, null, catKey);
    }

    private View instantiateHolder(Class<?> holderCls, int id, String filter, String catKey) {
        View result;
        try {
            // Needs a public constructor that takes only a Context. Any failure returns null, and
            // a holder added before the failure stays in the list.
            DiscoveryBaseAdsHolder adsHolder = (DiscoveryBaseAdsHolder) holderCls.getConstructor(Context.class).newInstance(context);
            holders.add(adsHolder);
            adsHolder.mPageOwner = pageOwner;
            adsHolder.initAdsView(id, filter, catKey);
            adsHolder.fetchAds();
            result = adsHolder.mView;
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * EventBus calls this on the main thread. The loop stops at the first holder with the same id
     * and tag.
     */
    public final void onEventMainThread(AdsLoadedEvent event) {
        for (DiscoveryBaseAdsHolder holder : holders) {
            if (holder.mAdsId == event.id && TextUtils.equals(holder.mSubKey, event.tag)) {
                holder.refreshAdsView(event);
                return;
            }
        }
    }
}
