/*
 * Creates ad holder views by reflection and routes ad-loaded events from the default EventBus to
 * them. createAdView builds a holder, gives it the page owner, initializes it, starts its fetch
 * and keeps it in a list. onEventMainThread later hands each AdsLoadedEvent to a matching holder.
 * Pause and resume act only on the last LooperAdsHolder created, and release unregisters and
 * releases every holder.
 */
package com.valsaro.minebex.pintuan.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.pintuan.utils.ads.AdsHolder;
import com.valsaro.minebex.pintuan.utils.ads.LooperAdsHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 广告视图管理器，可用于管理所有广告
 */
public class AdsViewManager {
	private Context context;
	private List<AdsHolder> adHolders = new ArrayList<>();
	private LooperAdsHolder looperHolder;
	private Object pageOwner;

	public AdsViewManager(Context context) {
		this(context, null);
	}

	public AdsViewManager(Context context, Object pageOwner) {
		this.context = context;
		this.pageOwner = pageOwner;
		// Every constructor registers, so each manager stays subscribed until release is called.
		EventBus.getDefault().register(this);
	}

	/**
	 * 创建广告视图
	 */
	public View createAdView(Class<?> clazz, int adsId) {
		return createAdView(clazz, adsId, null);
	}

	/**
	 * 创建广告视图
	 */
	public View createAdView(Class<?> clazz, int adsId, String constainerFeed) {
		try {
			// The class must be an AdsHolder with a public constructor taking only a Context;
			// otherwise the exception is swallowed and null is returned.
			Constructor<?> constructor = clazz.getConstructor(Context.class);
			AdsHolder holder = (AdsHolder)constructor.newInstance(context);
			adHolders.add(holder);
			holder.mPageOwner = pageOwner;
			holder.initAdsView(adsId, constainerFeed);

			holder.fetchAds();
			// This is an exact class comparison, so a subclass is not tracked, and a second looper
			// holder replaces the first.
			if (clazz == LooperAdsHolder.class) {
				looperHolder = (LooperAdsHolder)holder;
			}
			return holder.mView;
		} catch (Exception e) {

		}
		return null;
	}
	
	/**
	 * 暂停循环广告
	 */
	public void pauseLooper() {
		if (looperHolder != null) {
			looperHolder.isPause = true;
		}
	}
	
	/**
	 * 自动循环广告
	 */
	public void resumeLooper() {
		if (looperHolder != null) {
			looperHolder.isPause = false;
		}		
	}
	
	/**
	 * 清理
	 */
	public void release() {
		EventBus.getDefault().unregister(this);
		for (AdsHolder holder : adHolders) {
			holder.release();
		}
	}
	
	public void onEventMainThread(AdsLoadedEvent event) {
		for (AdsHolder holder : adHolders) {
			// Only the first holder whose id and sub key both match gets the event;
			// TextUtils.equals treats two nulls as equal.
			if (holder.mAdsId == event.id && TextUtils.equals(holder.mSubKey, event.tag)) {
				holder.refreshAdsView(event);
				break;
			}
		}
	}
}
