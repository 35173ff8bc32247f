/*
 * Caches ad lists keyed by an ad id. When an ads-loaded event arrives for an id that has
 * registered positions, it stores the ads and asks the attached RecyclerView adapter to redraw
 * each of those positions. Callers fill adPositions and set adapter first, and the cells then read
 * their ads back through getAds.
 */
package com.valsaro.minebex.member.mine.data;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 缓存“我的”页广告数据
 * 在广告拿到之后，动态插入数据
 */

public final class MineAdCache {

    /**
     * Maps an ad id to the adapter positions that show that ad. Only ids present here get cached
     * when their event arrives.
     */
    public SparseArrayCompat<Set<Integer>> adPositions = new SparseArrayCompat();
    public RecyclerView.Adapter adapter;
    private SparseArrayCompat<List<Ads>> adCache = new SparseArrayCompat<>();

    /**
     * 获取广告数据
     *
     * @param position Cell位置
     * @return Ad数据
     */
    public List<Ads> getAds(int position) {
        // The lookup uses the key that onEventMainThread stores under, the event id. It returns
        // null until ads for that key have arrived.
        List<Ads> ads = adCache.get(position);
        return ads != null ? ads : null;
    }

    /**
     * Null, missing or empty ad lists are ignored, so a cached list is never replaced by an empty
     * one. If no adapter is set yet, the ads are still cached and only the redraw is skipped.
     */
    public void onEventMainThread(AdsLoadedEvent event) {
        if (event == null || event.ads == null || event.ads.isEmpty()) {
            return;
        }

        if (adPositions.indexOfKey(event.id) >= 0) {
            adCache.put(event.id, event.ads);

            if (adapter != null) {
                Set<Integer> positions = adPositions.get(event.id);
                if (positions != null) {
                    Iterator<Integer> it = positions.iterator();
                    while (it.hasNext()) {
                        adapter.notifyItemChanged(it.next());
                    }
                }
            }
        }
    }

}
