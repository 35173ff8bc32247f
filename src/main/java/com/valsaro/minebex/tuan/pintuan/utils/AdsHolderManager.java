/*
 * Creates ad holders by reflection, keeps each one it creates, and hands incoming AdEvents to the
 * holder with the matching id and sub key. The constructor registers with the default EventBus, so
 * release must be called to unregister and to release every tracked holder. A LooperAdsHolder
 * created here is kept so pauseLooper and resumeLooper can flip its isPause flag.
 */
package com.valsaro.minebex.tuan.pintuan.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.tuan.pintuan.utils.ads.BaseAdsHolder;
import com.valsaro.minebex.tuan.pintuan.utils.ads.LooperAdsHolder;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class AdsHolderManager {

    private List<BaseAdsHolder> holders = new ArrayList<>();
    private Context context;
    private Object pageOwner;
    private LooperAdsHolder looperHolder;

    public AdsHolderManager(Context context, Object pageOwner) {
        this.context = context;
        this.pageOwner = pageOwner;
        EventBus.getDefault().register(this);
    }

    public AdsHolderManager(Context context) {
        this(context, null);
    }

    public View createAds(Class<?> cls, int adsId) {
        return createAds(cls, adsId, null);
    }

    /**
     * cls needs a public constructor taking a Context. If creating, initialising or fetching
     * throws, the error is swallowed, null is returned and the holder is not tracked.
     */
    public View createAds(Class<?> cls, int adsId, String subKey) {
        try {
            Constructor<?> c = cls.getConstructor(Context.class);
            BaseAdsHolder baseHolder = (BaseAdsHolder) c.newInstance(context);
            baseHolder.mPageOwner = pageOwner;
            baseHolder.initAdsView(adsId, subKey);
            baseHolder.fetchAds();
            holders.add(baseHolder);
            // Only the exact LooperAdsHolder class is remembered, not subclasses, and a later one
            // replaces the earlier one.
            if (cls == LooperAdsHolder.class) {
                looperHolder = (LooperAdsHolder) baseHolder;
            }
            return baseHolder.mView;
        } catch (Exception e) {
        }
        return null;
    }

    public void pauseLooper() {
        if (looperHolder != null) {
            looperHolder.isPause = true;
        }
    }

    public void resumeLooper() {
        if (looperHolder != null) {
            looperHolder.isPause = false;
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        for (BaseAdsHolder holder : holders) {
            holder.release();
        }
    }

    /**
     * Stops at the first holder whose id and sub key match, so at most one holder refreshes per
     * event.
     */
    public void onEventMainThread(AdEvent event) {
        for (BaseAdsHolder holder : holders) {
            if (holder.mAdsId == event.type && TextUtils.equals(holder.mSubKey, event.tag)) {
                holder.refreshAdsView(event);
                break;
            }
        }
    }

}
