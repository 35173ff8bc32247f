/*
 * Fetches ad lists for several AdsType values in one request on an AsyncTask and stores each list
 * in a map keyed by type. doInBackground joins the type ids, picks the user tag, adds an optional
 * preview parameter and parses the reply into MineBexAds; onPostExecute then reads one field per
 * type by reflection and posts an AdsEvent for each list found. The instance is created on the
 * first getInstance call, and adsByType is the map a caller can hand to a task.
 */
package com.valsaro.minebex.ad;

import android.os.AsyncTask;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.MineBexAdsManager.AdsType;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * MartShowIndexPageAds以外的广告拉取
 * */
public final class AdsRepository {

    private AdsRepository() {
    }

    private static AdsRepository instance;

    public static AdsRepository getInstance() {
        if (instance == null) {
            instance = new AdsRepository();
        }
        return instance;
    }

    /**
     * Posted on the default EventBus once for each requested type that has a list after a fetch.
     */
    public static final class AdsEvent {
        public List<Ads> ads;
        public AdsType type;

        public AdsEvent(List<Ads> ads, AdsType type) {
            this.ads = ads;
            this.type = type;
        }
    }

    /**
     * Holds the latest list per type when it is the map given to AdsFetchTask; entries are
     * replaced, never removed.
     */
    public Map<AdsType, List<Ads>> adsByType = new HashMap<>();

    public static final class AdsFetchTask extends AsyncTask<AdsType, Void, MineBexAds> {

        private Map<AdsType, List<Ads>> targetMap;

        public AdsFetchTask(Map<AdsType, List<Ads>> target) {
            targetMap = target;
        }

        /**
         * Kept from doInBackground so onPostExecute knows which types were asked for.
         */
        private AdsType[] types;

        @Override
        protected MineBexAds doInBackground(AdsType... params) {
            this.types = params;
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < params.length; i++) {
                // Null types are skipped: [A with id 5, null, B with id 9] gives "5_9" once the
                // leading underscore is removed.
                if (params[i] != null) {
                    int code = params[i].getId();
                    buffer.append("_")
                            .append(code);
                }
            }
            // The length check keeps an all-null or empty array from throwing; the request then
            // carries an empty id string.
            if (buffer.length() > 0) {
                buffer.deleteCharAt(0);
            }
            // Same tag rule as AdsConfigProvider.requestAds: session tag, else 2147483646 for
            // never logged in, else Integer.MAX_VALUE.
            int userTag;
            int historyLogin = PreferenceUtils.getIntOrDefault(AppGlobals.getApplication(), "history_login", Integer.valueOf(0));
            if (UserSessionManager.hasSession()) {
                userTag = UserTagManager.getInstance().getUserTag();
            } else if (historyLogin == 0) {
                userTag = 2147483646;
            } else {
                userTag = Integer.MAX_VALUE;
            }
            String url = MineBexAdsManager.buildUrl("https://dsapi.shop.example/ads/app.html", buffer.toString(), userTag);
            if (PreferenceUtils.getLongOrDefault(AppGlobals.getApplication(), "ads_preview_time", 0) > 0) {
                url += url.contains("?") ? "&preview=" + PreferenceUtils.getLongOrDefault(AppGlobals.getApplication(), "ads_preview_time", 0) : "?preview=" + PreferenceUtils.getLongOrDefault(AppGlobals.getApplication(), "ads_preview_time", 0);
                if (url.startsWith("https://sapi.shop.example")) {
                    url = url.replace("https://sapi.shop.example", "https://dsapi.shop.example");
                }
            }
            // Runs on the background thread; the result of fromJsonSafely, possibly null, goes to
            // onPostExecute.
            String response = new StringRequest(url).execute();
            MineBexAds mineBexAds = GsonUtils.fromJsonSafely(response, MineBexAds.class);
            return mineBexAds;
        }

        @Override
        protected void onPostExecute(MineBexAds mineBexAds) {
            // A null parse result posts nothing and leaves the map as it was.
            if (mineBexAds == null) {
                return;
            }
            // All and MartShowIndexPageAds are skipped. Every other type's enum name must equal a
            // declared field of MineBexAds that holds a List<Ads>; a missing field is only logged.
            // A null list keeps the old map entry and posts nothing.
            for (AdsType type : types) {
                if (type == AdsType.All || type == AdsType.MartShowIndexPageAds) {
                    continue;
                }
                try {
                    Field field = MineBexAds.class.getDeclaredField(type.name());
                    List<Ads> ads = (List<Ads>) field.get(mineBexAds);
                    if (ads != null) {
                        targetMap.put(type, ads);
                        EventBus.getDefault().post(new AdsEvent(ads, type));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
