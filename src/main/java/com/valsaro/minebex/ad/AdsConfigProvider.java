/*
 * Supplies the ad library's BaseCell with app services: encryption hooks through SecurityUtils, ad
 * JSON parsing, the network request for a set of ad ids, action mappings and the shared executor.
 * Loaded results are posted on the default EventBus as AdsLoadedEvent, where AdsEventSubscriber
 * instances pick them up. Each provider method returns a new anonymous object per call.
 */
package com.valsaro.minebex.ad;

import android.app.Application;
import android.text.TextUtils;

import com.valsaro.android.ads.AdsResult;
import com.valsaro.android.ads.BaseCell;
import com.valsaro.android.ads.provider.AdsService;
import com.valsaro.android.ads.provider.ExecutorProvider;
import com.valsaro.android.ads.provider.ExtensionProvider;
import com.valsaro.android.ads.provider.MappingProvider;
import com.valsaro.android.ads.provider.SecurityProvider;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.core.AppExecutors;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 配置提供类
 * 加载广告时需提供{@link AdsService}服务将加载完成的广告结果通知抛出;
 */
public final class AdsConfigProvider extends BaseCell {

    public AdsConfigProvider(Application application) {
        super(application);
    }

    @Override
    public final SecurityProvider securityProvider() {
        return new SecurityProvider() {

            @Override
            public String encrypt(String keyNameStr) {
                return SecurityUtils.desEncrypt(keyNameStr);
            }

            @Override
            public String decrypt(String key) {
                return SecurityUtils.desDecrypt(key);
            }
        };
    }

    /**
     * 服务管理
     */
    @Override
    public final AdsService adsService() {
        return new AdsService() {

            /**
             * 每次请求抛出结果
             */
            @Override
            public void onAdsLoaded(AdsResult adsEvent) {
                // Wraps every result and posts it; subscribers receive it in
                // AdsEventSubscriber.onEventMainThread.
                AdsLoadedEvent event = new AdsLoadedEvent(adsEvent);
                EventBus.getDefault().post(event);
            }

            @Override
            public Object parseAds(String bean) {
                try {
                    // The entry is parsed twice: once by Gson into fields, once as a JSONObject to
                    // keep every top-level key whose optString text is non-empty, so nested
                    // objects are kept as their JSON text and empty strings are dropped.
                    Ads ads = GsonUtils.fromJsonSafely(bean, Ads.class);
                    Map<String, String> map = new HashMap<>();
                    JSONObject rootJson = new JSONObject(bean);
                    Iterator<String> rootIterator = rootJson.keys();
                    while (rootIterator.hasNext()) {
                        String key = rootIterator.next();
                        String value = rootJson.optString(key);
                        if (!TextUtils.isEmpty(value)) {
                            map.put(key, value);
                        }
                    }
                    ads.mAdsKeyAndValue = map;
                    return ads;
                } catch (JSONException e ) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public String requestAds(final int[] ids) {
                //未登录时按是否登录过区分用户标签
                int historyLogin = PreferenceUtils.getIntOrDefault(AppGlobals.getApplication(), "history_login", Integer.valueOf(0));
                // Without a session, users who never logged in get 2147483646 and those who did
                // get Integer.MAX_VALUE, one higher; with a session the tag comes from
                // UserTagManager.
                int userTag = UserSessionManager.hasSession() ? UserTagManager.getInstance().getUserTag() : (historyLogin == 0 ? 2147483646 : Integer.MAX_VALUE);
                try {
                    StringBuilder idSb = new StringBuilder();
                    for (int id : ids) {
                        idSb.append("_");
                        idSb.append(id);
                    }
                    // Drops the leading underscore: ids {3, 17} give "_3_17" and then "3_17". An
                    // empty array makes this throw, and the catch turns that into a null result.
                    idSb.deleteCharAt(0);

                    String url = MineBexAdsManager.buildUrl("https://dsapi.shop.example/ads/app.html", idSb.toString(), userTag);
                    // A positive ads_preview_time is appended as a preview parameter, with ? or &
                    // depending on whether the URL already has a query, and an sapi host is then
                    // switched to dsapi.
                    if (PreferenceUtils.getLongOrDefault(AppGlobals.getApplication(), "ads_preview_time", 0) > 0) {
                        url += url.contains("?") ? "&preview=" + PreferenceUtils.getLongOrDefault(AppGlobals.getApplication(), "ads_preview_time", 0)
                                : "?preview=" + PreferenceUtils.getLongOrDefault(AppGlobals.getApplication(), "ads_preview_time", 0);
                        if (url.startsWith("https://sapi.shop.example")) {
                            url = url.replace("https://sapi.shop.example", "https://dsapi.shop.example");
                        }
                    }
                    // Returns the string from StringRequest.execute; any failure while building or
                    // sending the request returns null.
                    return new StringRequest(url).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

        };
    }

    @Override
    public final MappingProvider mappingProvider() {
        return new MappingProvider() {
            @Override
            public List<Object> getMappings() {
                return ActionRouter.getMappings("beibeiaction://minebex/ads_mapping");
            }
        };
    }

    @Override
    public final ExtensionProvider extensionProvider() {
        return new ExtensionProvider() {

        };
    }

    @Override
    public final ExecutorProvider executorProvider() {
        return new ExecutorProvider() {
            @Override
            public ExecutorService getExecutor() {
                // Ad work runs on the app's shared executor service.
                return AppExecutors.getExecutorService();
            }
        };
    }

}
