/*
 * Handles the response to a shake request. When the model's success flag is true, it replaces the
 * result dialog, records an ad impression unless the type is "none", and takes one chance off the
 * counter; otherwise it shows a short toast. Whether the request succeeds or fails, onComplete
 * turns shake detection back on a second later. This pairs with ShakeActivity$7, which unregisters
 * the sensor before each request.
 */
package com.valsaro.minebex.member.shake.activity;

import android.os.Handler;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.member.shake.dialog.ShakeDialogs;
import com.valsaro.minebex.member.shake.model.ShakeModel;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.rtlog.EventTracker;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

final class ShakeActivity$1 implements RequestListener<ShakeModel> {
    final ShakeActivity activity;

    ShakeActivity$1(ShakeActivity shakeActivity) {
        this.activity = shakeActivity;
    }

    @Override
    public final void onSuccess(ShakeModel shakeModel) {
        ShakeModel model = shakeModel;
        // A response whose success flag is false counts as a failure: only a toast is shown and
        // chances stays unchanged.
        if (model.success) {
            this.activity.shakeModel = model;
            this.activity.dismissResultDialog();
            this.activity.resultDialog = ShakeDialogs.create(this.activity.shakeModel.mType, this.activity).createDialog(this.activity, this.activity.shakeModel);
            this.activity.resultDialog.show();
            // When this dialog is dismissed, whether by the user or by dismissResultDialog,
            // ShakeActivity$2 registers the sensor again.
            this.activity.resultDialog.setOnDismissListener(new ShakeActivity$2(this.activity));
            if (!this.activity.shakeModel.mType.equals("none")) {
                Map hashMap = new HashMap();
                hashMap.put("type", this.activity.shakeModel.mType);
                hashMap.put("router", PageInfoManager.getInstance().currentPage.router);
                // Only an mAdType of 1 adds the item and page track data and sends a second
                // ad_show event to the real-time tracker.
                if (this.activity.shakeModel.mAdType == 1) {
                    hashMap.put("item_track_data", this.activity.shakeModel.mItemTrackData);
                    hashMap.put("page_track_data", this.activity.shakeModel.mPageTrackData);
                    EventTracker.EventTrackerHolder.getInstance().track("ad_show", this.activity.shakeModel.mItemTrackData);
                }
                AnalyseManager.getAnalyser().trackEvent("ad_show", hashMap);
            }
            // The counter drops by one per successful shake and is clamped at zero: 1 becomes 0,
            // and 0 becomes -1 and then 0 again.
            this.activity.chances--;
            if (this.activity.chances < 0) {
                this.activity.chances = 0;
            }
            this.activity.chanceText.setText(String.valueOf(this.activity.chances));
            return;
        }
        ToastUtils.showShortToast("返回数据失败！");
    }

    @Override
    public final void onError(Exception exception) {
        ToastUtils.showShortToast("摇一摇失败，请检查网络");
    }

    @Override
    public final void onComplete() {
        // The Handler binds to the looper of the thread that calls onComplete; after 1000 ms,
        // ShakeActivity$1$1 registers the sensor again.
        new Handler().postDelayed(new ShakeActivity$1$1(this), 1000);
    }
}
