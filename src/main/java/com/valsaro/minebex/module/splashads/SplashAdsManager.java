/*
 * Holds static helpers for the splash ad flow plus per-instance timing state used by
 * SplashAdsScene. The helpers remove null or invalid models, report the request to analytics, drop
 * ads already shown their maximum number of times, and tell from preferences whether an ad was
 * shown today. An instance owns a Handler, a three-second timeout, a dispatch task and a pending
 * list. The scene posts that task with the timeout and may replace it.
 */
package com.valsaro.minebex.module.splashads;

import android.os.Handler;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 开机大图广告业务逻辑管理类
 */
public final class SplashAdsManager {
    /**
     * Prefix joined with a model's mImg to form the preference key that is set true once that
     * image has loaded.
     */
    public static String imageCachePrefix = "splah_ads:";
    /**
     * Preference flag read by SplashAdsScene.canShow; when it is false, canShow skips the image
     * check and puts it back to true.
     */
    public static String showFlagKey = "show_splash_ads";
    /**
     * Preference key for the last show time, read by isShownToday with a default of 0.
     */
    public static String lastShowTimeKey = "splash_ads_time";

    /**
     * Delay before dispatchTask runs if the images have not all loaded first.
     */
    int timeoutMillis = 3000;
    Runnable dispatchTask;
    /**
     * Filled by the image-load callbacks with models whose image finished loading.
     */
    ArrayList<SplashAdsModel> pendingModels;

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that builds this
     * manager, and that thread must have one.
     */
    Handler handler;
    /**
     * Cleared by the default dispatch task; load callbacks stop tracking completion once it is
     * false.
     */
    boolean active;

    public SplashAdsManager() {

        active = true;

        // Default task; SplashAdsScene assigns its own Runnable over this one.
        dispatchTask = new Runnable() {
            @Override
            public void run() {
                if (pendingModels == null && pendingModels.size() != 0) {
                    EventBus.getDefault().post(new SplashAdsDataEvent(pendingModels));
                    active = false;
                }
            }
        };

        handler = new Handler();

        pendingModels = new ArrayList<>();
    }

    /**
     * Removes entries in place through the iterator, so the caller's own list shrinks without a
     * ConcurrentModificationException; nulls are dropped before isValidity is called on them.
     */
    static void removeInvalid(List<SplashAdsModel> models) {
        Iterator<SplashAdsModel> iterator = models.iterator();
        while (iterator.hasNext()) {
            SplashAdsModel model = iterator.next();
            if (model == null) {
                iterator.remove();
                continue;
            }
            if (!model.isValidity()) {
                iterator.remove();
            }
        }
    }

    static void reportRequest(List<SplashAdsModel> models) {
        // Returning early on null or empty also keeps the trailing-comma substring below from
        // running on an empty builder.
        if (models == null || models.size() == 0) {
            return;
        }

        StringBuilder sids = new StringBuilder();
        for (SplashAdsModel model : models) {
            sids.append(model.mSid);
            sids.append("|");
            sids.append(model.mItemTrackData);
            sids.append(",");
        }
        // Entries are sid|trackData joined by commas with the final comma cut off; two models a/x
        // and b/y give "a|x,b|y".
        String list = sids.substring(0, sids.length() - 1);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("list", list);
        // Page track data is taken from the first model only.
        params.put("page_track_data", models.get(0).mPageTrackData);
        params.put("router", "bb/martshow/home");
        AnalyseManager.getAnalyser().trackEvent("ad_request", params);
    }

    static ArrayList<SplashAdsModel> filterByShowCount(List<SplashAdsModel> models) {
        // Returns a new list and leaves the input untouched.
        ArrayList<SplashAdsModel> newModels = new ArrayList<>(models.size());

        // An ad shown earlier today means none qualifies, whatever the counts.
        if (isShownToday()) {
            return newModels;
        }

        for (SplashAdsModel model : models) {
            // Counts are keyed by mImg and default to 0; with mMaxShowTime 3, counts 0 to 2 keep
            // the ad and 3 drops it.
            int showCount = PreferenceUtils.getIntOrDefault(AppGlobals.getApplication(), model.mImg, 0);
            if (showCount < model.mMaxShowTime) {
                newModels.add(model);
            }
        }
        return newModels;
    }

    static boolean isShownToday() {
        long lastShowTime = PreferenceUtils.getLongOrDefault(AppGlobals.getApplication(), lastShowTimeKey, 0L);
        // The current time is divided by 1000, so isSameDay receives seconds; with nothing stored,
        // the default 0 is compared.
        return TimeUtils.isSameDay(lastShowTime, System.currentTimeMillis() / 1000);
    }

}
