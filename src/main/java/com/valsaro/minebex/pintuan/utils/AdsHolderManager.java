package com.valsaro.minebex.pintuan.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.pintuan.utils.ads.AdsHolder;
import com.valsaro.minebex.pintuan.utils.ads.LooperAdsHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the pintuan ad holders by reflection, requests their ads and sends each AdsLoadedEvent
 * to the holder it belongs to.
 */
public class AdsHolderManager {

    private List<AdsHolder> holders = new ArrayList<>();
    private Context context;
    private Object pageOwner;

    public AdsHolderManager(Context context, Object pageOwner) {
        this.context = context;
        this.pageOwner = pageOwner;
        EventBus.getDefault().register(this);
    }

    public View createHolderView(Class<?> cls, int adsId) {
        return createHolder(cls, adsId, null);
    }

    /**
     * The category becomes the holder's sub key, so only ads loaded for that category reach it.
     */
    public View createCategoryHolderView(Class<?> cls, int adsId, String category) {
        return createHolder(cls, adsId, category);
    }

    /**
     * cls needs a public constructor taking a Context. Any exception during creation, init or
     * fetch returns null, and that holder is not added.
     */
    private View createHolder(Class<?> cls, int adsId, String subKey) {
        try {
            AdsHolder holder = (AdsHolder) cls.getConstructor(Context.class).newInstance(context);
            holder.mPageOwner = pageOwner;
            holder.initAdsView(adsId, subKey);
            holder.fetchAds();
            holders.add(holder);
            return holder.mView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Banner loopers stop turning pages while the page is paused.
     */
    public void onPause() {
        for (AdsHolder holder : holders) {
            if (holder instanceof LooperAdsHolder) {
                ((LooperAdsHolder) holder).isPause = true;
            }
        }
    }

    public void onResume() {
        for (AdsHolder holder : holders) {
            if (holder instanceof LooperAdsHolder) {
                ((LooperAdsHolder) holder).isPause = false;
            }
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        for (AdsHolder holder : holders) {
            holder.release();
        }
        holders.clear();
    }

    public void onEventMainThread(AdsLoadedEvent event) {
        for (AdsHolder holder : holders) {
            // Only the first holder matching both id and sub key is refreshed. TextUtils.equals
            // treats two nulls as equal.
            if (holder.mAdsId == event.id && TextUtils.equals(holder.mSubKey, event.tag)) {
                holder.refreshAdsView(event);
                break;
            }
        }
    }
}
