/*
 * Supplies the hooks that AdsProvider asks for: string encryption, ad loading and parsing, ad
 * mappings from ActionRouter, and an executor. Encryption and decryption go to the DES routines in
 * SecurityUtils. The loader builds a URL from login state, gender, market, the requested ids and
 * the app version, then fetches it over HTTP. It parses the JSON reply into an Ads object and
 * posts ad events on the default EventBus. Background work uses the application's shared
 * ExecutorService.
 */
package com.valsaro.minebex.ad;

import android.app.Application;
import android.text.TextUtils;

import com.valsaro.android.ads.AdsEventData;
import com.valsaro.android.ads.AdsProvider;
import com.valsaro.android.ads.callback.AdsCipher;
import com.valsaro.android.ads.callback.AdsExecutorProvider;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.android.ads.callback.AdsMappingProvider;
import com.valsaro.android.ads.callback.AdsReporter;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.SecurityUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class MinebexAdsProvider extends AdsProvider {

	public MinebexAdsProvider(Application application) {
		super(application);
	}

	@Override
	public AdsCipher createCipher() {
		return new AdsCipher() {

			@Override
			public String encrypt(String src) {
				return SecurityUtils.desEncrypt(src);
			}

			@Override
			public String decrypt(String src) {
				return SecurityUtils.desDecrypt(src);
			}
		};
	}

	@Override
	public AdsLoader createLoader() {
		return new AdsLoader() {

			@Override
			public void postEvent(AdsEventData eventModel) {
				// The library's event data is wrapped in AdEvent so that EventBus subscribers in
				// the app receive it.
				AdEvent event = new AdEvent(eventModel);
				EventBus.getDefault().post(event);
			}

			@Override
			public Object parse(String adsJson) {
				Ads ads = null;
				try {
					// The JSON is read twice: once into the typed Ads object, and once as a
					// JSONObject to keep every top-level key in mAdsKeyAndValue.
					ads = JsonUtil2.fromJson5(adsJson, Ads.class);
					Map<String,String> map = new HashMap<String,String>();
					JSONObject jsonObject = new JSONObject(adsJson);
					if(jsonObject != null){
						Iterator<String> iterator = jsonObject.keys();
						while(iterator.hasNext()){
							String key = iterator.next();
							String value = jsonObject.optString(key);
							// Keys whose string value is empty are dropped, so {"a":"x","b":""}
							// yields the map {a=x}.
							if(!TextUtils.isEmpty(value)){
								map.put(key, value);
							}
						}
					}
					ads.mAdsKeyAndValue = map;
				} catch (JSONException e) {
					e.printStackTrace();
					ads = null;
				}
				return ads;
			}

			@Override
			public String fetch(int[] map) {
				int history_login = PrefUtils.getInt(AppHelper.getApplication(), "history_login", 0);
				MinebexUserInfo mUser = UserManager.getUser();
				// The tag and gender fill the first and last slots of the URL, and gender is 0 for
				// any user who is not logged in.
				int tag;
				int gender;
				if (UserManager.isLoggedIn()) {
					tag = UserTagManager.getInstance().getUserTag();
					gender = mUser.mGenderAgeKey;
				} else if (history_login == 0) {
					// never logged in on this device
					tag = 2147483646;
					gender = 0;
				} else {
					// logged in before, currently logged out
					tag = Integer.MAX_VALUE;
					gender = 0;
				}
				try {
					StringBuilder sb = new StringBuilder();
					// The ids are joined with underscores and the leading one is removed, so {3,7}
					// becomes "_3_7" and then "3_7". An empty array makes deleteCharAt(0) throw,
					// and the catch below then returns null.
					for (int id : map) {
						sb.append("_").append(id);
					}
					sb.deleteCharAt(0);
					String url = String.format("http://sapi.shop.example/resource/ads-android-%d-%s-%s-%s-%d.html",
							tag, MineBexAdsManager.getAdsMarket(), sb.toString(), DeviceInfo.getVersionName(AppHelper.getApplication()), gender);
					// A positive preview time is appended as a query parameter, joined with ? or &
					// as needed, and the request is moved to the preview host.
					if (PrefUtils.getLong(AppHelper.getApplication(), "ads_preview_time", 0L) > 0) {
						url += !url.contains("?") ? "?" : "&";
						url += "preview=" + PrefUtils.getLong(AppHelper.getApplication(), "ads_preview_time", 0L);
						if (url.startsWith("http://sapi.shop.example")) {
							url = url.replace("http://sapi.shop.example", "http://dsapi.shop.example");
						}
					}
					return new StringRequest(url).execute();
				} catch (Exception e) {
					return null;
				}
			}
		};
	}

	@Override
	public AdsMappingProvider createMappingProvider() {
		return new AdsMappingProvider() {
			@Override
			public List<Object> getMappings() {
				// 查询广告位跳转mapping
				return ActionRouter.action("beibeiaction://minebex/ads_mapping");
			}
		};
	}

	@Override
	public AdsReporter createReporter() {
		return new AdsReporter() {
			@Override
			public void report(long adsId) {

			}
		};
	}

	@Override
	public AdsExecutorProvider createExecutorProvider() {
		return new AdsExecutorProvider() {
			@Override
			public ExecutorService getExecutor() {
				// Ad work shares the application's ExecutorService rather than creating its own
				// pool.
				return AppHelper.getApplication().getExecutorService();
			}
		};
	}
}
