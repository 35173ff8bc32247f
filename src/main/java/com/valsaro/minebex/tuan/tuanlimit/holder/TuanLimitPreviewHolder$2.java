/*
 * Handles a tap on the remind button of a preview row. When the notify time is non-zero, it copies
 * the preview model's notify fields into a RemindEvent and asks RemindManager whether a reminder
 * for that class id and item id already exists. It hands the event to the cancel callback if one
 * exists and to the remind callback otherwise. It then logs the same click event name as the
 * product tap, with a region that tells remind from cancel, and finally calls the ad jump helper.
 */
package com.valsaro.minebex.tuan.tuanlimit.holder;

import android.view.View;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitPreModel;
import com.valsaro.minebex.tuan.util.AdsJumpHelper;
import com.valsaro.minebex.utils.remind.RemindManager;
import com.valsaro.minebex.utils.remind.model.RemindEvent;
import com.valsaro.minebex.utils.remind.tools.RemindRequestCallback;
import com.valsaro.minebex.utils.remind.tools.RemindResultCallback;

import java.util.HashMap;

public final class TuanLimitPreviewHolder$2 implements View.OnClickListener {
    private TuanLimitPreviewHolder holder;
    private TuanLimitPreModel preModel;
    private RemindRequestCallback cancelListener;
    private RemindResultCallback remindListener;
    private HashMap trackParams;
    private int position;

    public TuanLimitPreviewHolder$2(TuanLimitPreviewHolder holder, TuanLimitPreModel preModel, RemindRequestCallback cancelListener, RemindResultCallback remindListener, HashMap trackParams, int position) {
        this.holder = holder;
        this.preModel = preModel;
        this.cancelListener = cancelListener;
        this.remindListener = remindListener;
        this.trackParams = trackParams;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        //提醒时间为0时不处理点击
        if (preModel.mNotifyTime == 0) {
            // Returning here skips both the callbacks and the tracking event.
            return;
        }
        RemindEvent event = new RemindEvent();
        event.mIId = preModel.mIid;
        event.mClassId = preModel.mNotifyClassId;
        event.mNotifyTitle = preModel.mNotifyTitle;
        event.mNotifyContent = preModel.mNotifyBody;
        event.mBeginTime = preModel.mNotifyTime;
        event.mType = "tuanLimit";
        event.mFloatText = preModel.mNotifyText;
        event.mTarget = preModel.mNotifyTarget;

        boolean isCancelRemind = RemindManager.isRemindAdded(preModel.mNotifyClassId, preModel.mIid);
        // The check runs before either callback, so the tracked region reflects the reminder state
        // at tap time. A null callback is skipped, but the event is still logged.
        if (isCancelRemind) {
            //提醒过了，再次点击取消提醒
            if (cancelListener != null) {
                cancelListener.onSuccess(event);
            }
        } else {
            //提醒
            if (remindListener != null) {
                remindListener.onSuccess(event);
            }
        }

        // 提醒按钮
        HashMap params = new HashMap<String, Object>();
        params.put("region", isCancelRemind ? "cancel_remind" : "remind");
        params.put("item_track_data", this.preModel.mItemTrackData);
        params.put("item_id", this.preModel.mIid);
        params.put("position", position);

        // Caller-supplied parameters override the fixed keys. trackParams must not be null,
        // because HashMap.putAll dereferences it.
        params.putAll(trackParams);
        EventTracker.getInstance().trackEvent(null, "限量秒杀_list_点击", params);

        //跳转
        AdsJumpHelper.openAdTarget(this.holder.context, null);
    }
}
