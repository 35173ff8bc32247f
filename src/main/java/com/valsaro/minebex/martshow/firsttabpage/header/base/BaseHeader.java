/*
 * Base for list header views tied to one ad type; it wraps each subclass step in exception
 * handling and shares the context, tag and screen width with subclasses. updateAds does nothing
 * until getView has produced a view.
 */
package com.valsaro.minebex.martshow.firsttabpage.header.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager.AdsType;

import java.util.List;

public abstract class BaseHeader {
	protected Context context = null;
	protected String tag = null;
	protected int screenWidth = 0;
	protected View headerView = null;
	
	public BaseHeader(Context context, String tag, int screenWidth) {
		this.context = context;
		this.tag = tag;
		this.screenWidth = screenWidth;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public void release() {
		onRelease();
	}
	
	/**
	 * Creates a new view on each call. If createView throws or returns null before any view
	 * exists, an empty LinearLayout with AbsListView params is returned instead. If it throws
	 * after an earlier success, the earlier view is returned.
	 */
	public View getView() {
		try {
			headerView = createView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (headerView == null) {
			LinearLayout tmp = new LinearLayout(context);
			tmp.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			return tmp;
		}
		
		return headerView;
	}
	
	public void updateAds(List<Ads> ads) {
		if (headerView == null) {
			return;
		}
		
		// A failing bind hides the slot, and a failure while hiding is only logged.
		try {
			bindAds(ads);
		} catch (Exception e) {
			e.printStackTrace();
			
			//异常时隐藏该广告位
			try {
				hideAds();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public AdsType getAdsType() {
		return adsType();
	}
	
	protected abstract View createView();
	protected abstract void bindAds(List<Ads> ads);
	protected abstract AdsType adsType();
	protected abstract void hideAds();
	protected abstract void onRelease();
}
