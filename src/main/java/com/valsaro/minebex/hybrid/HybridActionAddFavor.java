/*
 * Adds a brand event or an item to the user's favorites for a web page. After the session and
 * param checks, it builds the matching request and hands the result to HybridActionAddFavor$1 for
 * "event" or HybridActionAddFavor$2 for "item", and those listeners call the callback later.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.net.request.AddCollectionEventRequest;
import com.valsaro.minebex.model.net.request.AddCollectionRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.HybridActionLogger;

import org.json.JSONObject;

/**
 * 收藏品牌或者宝贝
 */
public class HybridActionAddFavor implements HybridAction {

	@Override
	public void doAction(JSONObject params, WebView webView, final Context context, final HybridCallback callback) {
		HybridActionLogger.logDeprecatedCall(this, params);
		if (!UserSessionManager.hasSession()) {
			callback.actionDidFinish(HybridActionError.getFailedError(), "code 6 message : 用户未登录");
			return;
		}
		try {
			String mFavorType = params.optString("favorType");
			if (mFavorType == null) {
				callback.actionDidFinish(HybridActionError.getInvalidParamError("favorType"), null);
				return;
			}
			// optInt gives 0 for a missing or non-numeric fid, so any value of 0 or below is
			// rejected.
			int mFav = params.optInt("fid");
			if (mFav <= 0) {
				callback.actionDidFinish(HybridActionError.getInvalidParamError("fid"), null);
				return;
			}
			// For events, fid is used as the brand id and the event id is sent as 0.
			if (TextUtils.equals(mFavorType, "event")) {// 收藏活动
				final int brandId = mFav;
				AddCollectionEventRequest request = new AddCollectionEventRequest().setBrandId(brandId).setEventId(0);
				request.setRequestListener(new HybridActionAddFavor$1(this, brandId, context, callback));
				RequestSender.send(request);

			} else if (TextUtils.equals(mFavorType, "item")) {// 收藏商品
				// For items, fid is the item id, and pid is a second required id checked the same
				// way.
				final int productId = params.optInt("pid");
				if (productId <= 0) {
					callback.actionDidFinish(HybridActionError.getInvalidParamError("pid"), null);
					return;
				}
				final int iid = mFav;
				AddCollectionRequest request = new AddCollectionRequest().setItemId(iid).setVid(0L);
				request.setRequestListener(new HybridActionAddFavor$2(this, productId, iid, context, callback));
				RequestSender.send(request);
			}
		} catch (Exception e) {
			callback.actionDidFinish(HybridActionError.getFailedError(), null);
		}
	}

}
