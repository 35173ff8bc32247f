/*
 * Builds the channel-list request that is parsed into ChannelModelList: the constructor picks the
 * API method from the channel id, setPage stores the page, and getRestUrl joins the page, the
 * channel id and the user's gender-age key into a .html path.
 */
package com.valsaro.minebex.martshow.firsttabpage.channel.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.firsttabpage.model.ChannelModelList;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 频道请求
 *
 */
public class ChannelRequest2 extends BaseApiRequest<ChannelModelList>{

	private String channelId;

	/**
	 * A null or empty channelId selects the plain method name; otherwise the id is appended, e.g.
	 * "minebex.martshow.Channel.get.12".
	 */
	public ChannelRequest2(String channelId) {
		setApiType(1);
		if(!StringUtils.isEmpty(channelId)){
			setApiMethod("minebex.martshow.Channel.get." + channelId);
		} else {
			setApiMethod("minebex.martshow.Channel.get");
		}
		this.channelId = channelId;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public ChannelRequest2 setPage(int page){
		mUrlParams.put("page", page);
		return this;
	}

	@Override
	protected String getRestUrl() {
		// The key is read when the URL is built, so page 2, channelId "12" and key 3 give
		// .../channel/2-12-3.html; setPage must run first so the page slot is filled, and a null
		// channelId prints as "null".
		int mGendType = UserManager.getUser().mGenderAgeKey;
		return String.format("%s/channel/%d-%s-%d.html",
				"http://api.shop.example/martshow",
				mUrlParams.get("page"),
				channelId,
				mGendType);
	}
}
