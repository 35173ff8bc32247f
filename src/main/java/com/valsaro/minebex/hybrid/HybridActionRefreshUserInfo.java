/*
 * Refreshes the cached account for a web caller: when logged in it queues a user-info request
 * through RequestGuard, stores the returned user via UserManager.updateUser and completes the
 * callback; otherwise it reports notLoggedIn at once.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridResult;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.model.net.request.GetUserInfoRequest;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;

import org.json.JSONObject;

/**
 * 刷新用户信息
 */
public class HybridActionRefreshUserInfo implements HybridAction{

	public HybridActionRefreshUserInfo() {
		// Never runs; keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void doAction(JSONObject data, WebView target, Context context, final HybridCallback callback) {
		if(UserManager.isLoggedIn()){
			GetUserInfoRequest request = new GetUserInfoRequest();
			request.setRequestListener(new RequestListener<MinebexUserInfo>() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onComplete() {
				}

				@Override
				public void onSuccess(MinebexUserInfo gsonData) {
					// A null result neither updates the user nor calls back, so the caller gets no
					// answer in that case.
					if(gsonData !=null) {
						UserManager.updateUser(gsonData);
						// A null result object signals success with no payload.
						callback.complete(null, null);
					}
				}

				@Override
				public void onError(Exception e) {
					// Any request failure is reported as a generic error, and the exception itself
					// is not passed on.
					callback.complete(HybridResult.error(), null);
				}

			});
			RequestGuard.addRequest(request);
		}else{
			callback.complete(HybridResult.notLoggedIn(), null);
		}
	}

}
