/*
 * Callback for an ad click handled by AdClickHandler. A failed jump shows a toast on the rating
 * page. An unknown target is reported as an analytics event carrying the ad's target and its JSON.
 * Finishing needs no action.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.umeng.analytics.MobclickAgent;

class RatingActivity$4$1 implements AdsJumpCallback {
	final RatingActivity$4 parent;
	

    RatingActivity$4$1(RatingActivity$4  act){
		parent = act;
    }
	@Override
	public void onFinish() {
	}

	@Override
	public void onJumpFailed() {
		ToastUtils.showJumpFailed(parent.activity);
	}

	@Override
	public void onUnknownTarget() {
		MobclickAgent.onEvent(MineBexApplication.getInstance(), "kAdNoTarget", String.format("unknow ad jump target[%s], ad content[%s] in RatingActivity",
						parent.ads.target, parent.ads.toJsonString()));
	}
}
