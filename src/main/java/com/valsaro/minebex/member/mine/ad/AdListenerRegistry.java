/*
 * Pairs ad ids with callbacks. registerListener keeps a weak reference to the listener under the
 * id, records the ad's name with AdManager and starts a load for that id. When a load event
 * arrives, dispatchAdResult finds the listener by the event's id, calls it once and drops it. The
 * map is static, so a second registration for the same id replaces the first.
 */
package com.valsaro.minebex.member.mine.ad;

import androidx.annotation.NonNull;

import com.valsaro.android.ads.AdManager;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册监听广告结果的类。
 * <p> 先用 {@code registerListener} 注册广告Id与listener 并发起请求，
 * 收到广告加载事件后用 {@code dispatchAdResult} 分发给对应的listener。
 */
@SuppressWarnings("WeakerAccess")
public final class AdListenerRegistry {

    public interface AdListener {
        void onAdResult(AdsLoadedEvent event);
    }

    private static Map<Integer, WeakReference<AdListener>> listeners = new HashMap<>();

    public static void registerListener(int adId, @NonNull String name, @NonNull AdListener listener) {
        listeners.put(adId, new WeakReference<>(listener));
        AdManager.getInstance().putAdName(adId, name);
        AdsRequestBuilder adsRequestBuilder = new AdsRequestBuilder().withId(adId);
        AdManager.getInstance().loadAds(adsRequestBuilder);
    }

    /**
     * dispatch ad loaded event
     *
     * @param event AdsLoadedEvent event
     * @return true if dispatch successful, false otherwise.
     */
    public static boolean dispatchAdResult(AdsLoadedEvent event) {
        WeakReference<AdListener> listenerWeakReference = listeners.get(event.id);
        // With no entry, or a listener already garbage-collected, false is returned and any stale
        // entry stays in the map.
        if (listenerWeakReference != null && listenerWeakReference.get() != null) {
            listenerWeakReference.get().onAdResult(event);
            // Removing after delivery makes each registration fire at most once; a later event
            // with the same id returns false.
            listeners.remove(event.id);
            return true;
        } else {
            return false;
        }
    }
}
