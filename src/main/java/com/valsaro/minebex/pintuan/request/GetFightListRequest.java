/*
 * Builds the group-buy list request in one of three URL shapes, chosen when getRestUrl runs by
 * homeMode and urlFormat. The four-argument constructor takes a custom format, tab, sub tab and
 * type, with page size 40. The no-argument one uses size 20 and type 0. setHomeMode(true) also
 * switches the api method, while false only clears the flag.
 */
package com.valsaro.minebex.pintuan.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.pintuan.model.FightGroupList;

/**
 * 拼团列表请求
 */
public class GetFightListRequest extends BaseApiRequest<FightGroupList> {

	private String tab;
	private String subTab;

	private String urlFormat;
	private int type;

	private boolean homeMode = false;

	public GetFightListRequest(String urlFormat, String tab, String subTab, int type) {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        setPageSize(40);
		setApiMethod("minebex.item.fightgroup.get");
		this.urlFormat = urlFormat;
		this.tab = tab;
		this.subTab = subTab;
		this.type = type;
	}

	public GetFightListRequest() {
		setApiType(1);
		setRequestType(NetRequest.RequestType.GET);
		setPage(1);
		setPageSize(20);
		setApiMethod("minebex.item.fightgroup.get");
		type = 0;
	}

	@Override
	public String getRestUrl() {
		if(homeMode){
			return String.format("http://dsapi.shop.example/fightgroup/home/%d-%d-%d-%s.html",
					mUrlParams.get("page"), mUrlParams.get("page_size"), type, mUrlParams.get("event_ids") != null?mUrlParams.get("event_ids"):"");
		}
		else{
			// The default path has four slots plus the page suffix, filled with page, size, tab,
			// subTab and type, e.g. 2, 40, "a", "b", 3 ends in "2-40-a-b-3.html".
			if (TextUtils.isEmpty(urlFormat)) {
				return String.format(addPageSuffix("http://sapi.shop.example/item/fightgroup/%d-%d-%s-%s.html"),
						mUrlParams.get("page"), mUrlParams.get("page_size"), tab, subTab, type);
			} else {
				// A custom format must hold two leading %d slots for page and size; type fills the
				// added suffix.
				return String.format(addPageSuffix(urlFormat), mUrlParams.get("page"), mUrlParams.get("page_size"), type);
			}
		}
	}

	/**
	 * 切换首页模式，首页模式下使用首页接口
	 */
	public final void setHomeMode(boolean homeMode){
		this.homeMode = homeMode;
		if(this.homeMode)
			setApiMethod("minebex.fightgroup.home.get");
	}

	private static String addPageSuffix(String url) {
		// Replaces every ".html" with "-%d.html", which adds one more %d slot.
		return url.replace(".html", "-%d.html");
	}

	public final GetFightListRequest setPage(int page) {
		mUrlParams.put("page", page);
		return this;
	}

	public final GetFightListRequest setEventIds(String eventIds) {
		mUrlParams.put("event_ids", eventIds);
		return this;
	}

	private GetFightListRequest setPageSize(int size) {
		mUrlParams.put("page_size", size);
		return this;
	}
}
