/*
 * Claims a brand coupon for a web page. It needs a logged-in session, reads and checks eventId,
 * couponId, endTime and source, sends a GetCouponBrandRequest, and on success stores the returned
 * coupon locally with the page's end time. The callback gets true or false for the server outcome,
 * or an error for bad input or a thrown exception.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.BrandCouponGetModel;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.model.net.request.GetCouponBrandRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.CouponStorage;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.HybridActionLogger;
import com.valsaro.minebex.utils.TimeUtils;

import org.json.JSONObject;

/**
 * 领取品牌券
 */
public class HybridActionAddBrandCoupon implements HybridAction {

	@Override
	public void doAction(JSONObject params,
			WebView webView, Context context, final HybridCallback callback) {
		HybridActionLogger.logDeprecatedCall(this, params);
		if (!UserSessionManager.hasSession()) {
			callback.actionDidFinish(HybridActionError.getFailedError(), "code 6 message : 用户未登录");
			return;
		}
		try {
			// event_id
			String eventIdStr = params.optString("eventId");
			if (eventIdStr == null) {
				callback.actionDidFinish(HybridActionError.getInvalidParamError("eventId"), null);
				return;
			}
			// coupon_id
			String couponIdStr = params.optString("couponId");
			if (couponIdStr == null) {
				callback.actionDidFinish(HybridActionError.getInvalidParamError("couponId"), null);
				return;
			}
			// coupon_end
			final long endTime = params.optLong("endTime");
			// optLong gives 0 when endTime is missing or not a number, so 0 is treated as absent.
			if (endTime == 0) {
				callback.actionDidFinish(HybridActionError.getInvalidParamError("endTime"), null);
				return;
			}
			// coupon_source
			final String source = params.optString("source");
			if (source == null) {
				callback.actionDidFinish(HybridActionError.getInvalidParamError("source"), null);
				return;
			}
			
			int coupondId = 0;
			int eventId = 0;
			// A non-numeric id leaves its value at 0 instead of failing here, and the check below
			// then rejects it; if eventId fails to parse, couponId is not parsed at all.
			try {
				eventId = Integer.valueOf(eventIdStr);
				coupondId = Integer.valueOf(couponIdStr);
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			// endTime is in seconds and is compared with server time in milliseconds. For example,
			// endTime 2000 becomes 2,000,000 ms, and a server time at or past that rejects the
			// call.
			if(coupondId == 0 || eventId == 0 || TimeUtils.getServerTimeMillis() >= 1000 * endTime){
				callback.actionDidFinish(HybridActionError.getInvalidParamError("source"), null);
				return;
			}

			GetCouponBrandRequest request = new GetCouponBrandRequest();
			request.setEventId(eventId);
			request.setCouponId(coupondId);
			request.setSource(source);
			request.setRequestListener(new RequestListener() {
				@Override
				public void onSuccess(Object obj) {
					BrandCouponGetModel model = (BrandCouponGetModel) obj;
					if (model.success) {
						// An empty data string counts as not claimed.
						if (TextUtils.isEmpty(model.data))
							callback.actionDidFinish(null, false);
						else {
							CouponBrand activity = GsonUtils.fromJsonSafely(model.data, CouponBrand.class);
							// When the parsed coupon has no coupon id or no event id, the listener
							// returns without calling the callback.
							if(activity.mCouponId == 0 || activity.mEventId == 0)
								return;
							// The saved coupon takes its end time from the page's endTime, not
							// from the server data.
							activity.mGmtEnd = endTime;
							CouponStorage.saveCoupon(AppGlobals.getApplication(), activity);
							callback.actionDidFinish(null, true);
						}
					} else {
						callback.actionDidFinish(null, false);
					}
				}

				@Override
				public void onError(Exception e) {
					callback.actionDidFinish(null, false);
				}

				@Override
				public void onComplete() {
				}
			});
			RequestSender.send(request);
		} catch (Exception e) {
			callback.actionDidFinish(HybridActionError.getFailedError(), null);
		}
	}

}
