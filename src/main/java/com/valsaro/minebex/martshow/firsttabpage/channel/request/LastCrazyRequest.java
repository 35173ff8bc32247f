/*
 * Builds the request for the last-grab or forecast channel, chosen once in the constructor, which
 * fixes both the API method and a URL template; getRestUrl then fills the template's two %d slots
 * with the page from setPage and the current user's gender-age key.
 */
package com.valsaro.minebex.martshow.firsttabpage.channel.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.martshow.firsttabpage.model.ChannelModelList;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 最后疯抢
 *
 */
public class LastCrazyRequest extends BaseApiRequest<ChannelModelList>{
	private String urlFormat = null;
	public LastCrazyRequest(String channelId,int forecast) {
		setApiType(1);
		// Only an exact match on this label selects last-grab; any other id, null included, falls
		// through to forecast.
		if ("最后疯抢".equals(channelId)) {
			setApiMethod("minebex.martshow.newChannel.lastget.get");
			urlFormat = "%s/last_get/5400-%d-0-%d.html";
		} else {
			setApiMethod("minebex.martshow.newChannel.forecast.get");
			if (forecast == 0) {
				urlFormat = "%s/forecast/5400-%d--%d.html";
			} else {
				// The forecast value is spliced in as literal text, so forecast 7 yields
				// 5400-%d-7-%d.html, while 0 leaves that slot empty as in 5400-%d--%d.html.
				urlFormat = "%s/forecast/5400-%d-"+forecast+"-%d.html";
			}
		}
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public LastCrazyRequest setPage(int page){
		mUrlParams.put("page", page);
		return this;
	}

	@Override
	protected String getRestUrl() {
		int mGendType = UserManager.getUser().mGenderAgeKey;
		return String.format(urlFormat,
				"http://api.shop.example/martshow",
				mUrlParams.get("page"),
				mGendType);
	}
}
