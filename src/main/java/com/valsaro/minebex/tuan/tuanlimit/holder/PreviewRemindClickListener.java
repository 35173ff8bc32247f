/*
 * Handles taps on a preview item's remind control. It builds a RemindEvent from the model's notify
 * fields and passes it to one of two callbacks, chosen by whether RemindManager already holds a
 * remind for that class id and item id; then it logs the click. Analytics data arrives as a map at
 * construction rather than from a model cast, and either callback may be null, in which case that
 * branch only logs.
 */
package com.valsaro.minebex.tuan.tuanlimit.holder;

import android.view.View;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.tuan.tuanlimit.model.PreBossRecomModel;
import com.valsaro.minebex.tuan.util.AdsJumpHelper;
import com.valsaro.minebex.utils.remind.RemindManager;
import com.valsaro.minebex.utils.remind.model.RemindEvent;
import com.valsaro.minebex.utils.remind.tools.RemindRequestCallback;
import com.valsaro.minebex.utils.remind.tools.RemindResultCallback;

import java.util.HashMap;
import java.util.Map;

public final class PreviewRemindClickListener implements View.OnClickListener {

    private PreviewBossRecomHolder holder;
    private PreBossRecomModel model;
    private int position;
    private RemindRequestCallback remindCallback;
    private RemindResultCallback cancelCallback;
    private HashMap analyseData;

    public PreviewRemindClickListener(PreviewBossRecomHolder holder1,
                                      PreBossRecomModel model1,
                                      RemindRequestCallback callback,
                                      RemindResultCallback resultCallback,
                                      HashMap data,
                                      int pos) {
        holder = holder1;
        model = model1;
        remindCallback = callback;
        cancelCallback = resultCallback;
        analyseData = data;
        position = pos;
    }

    @Override
    public final void onClick(View v) {
        // A notify time of 0 makes the tap a no-op: no callback runs and no event is logged.
        if (model.mNotifyTime == 0) {
            return;
        }

        RemindEvent remindEvent = new RemindEvent();
        remindEvent.mIId = model.mIid;
        remindEvent.mClassId = model.mNotifyClassId;
        remindEvent.mNotifyTitle = model.mNotifyTitle;
        remindEvent.mNotifyContent = model.mNotifyBody;
        remindEvent.mBeginTime = model.mNotifyTime;
        remindEvent.mType = "tuanLimit";
        remindEvent.mFloatText = model.mNotifyText;
        remindEvent.mTarget = model.mNotifyTarget;
        // When a remind is already added, the event goes to remindCallback, otherwise to
        // cancelCallback; the same flag picks "cancel_remind" or "remind" as the logged region.
        boolean isRemind = RemindManager.isRemindAdded(model.mNotifyClassId, model.mIid);
        if (isRemind) {
            if (remindCallback != null) {
                remindCallback.onSuccess(remindEvent);
            }
        } else {
            if (cancelCallback != null) {
                cancelCallback.onSuccess(remindEvent);
            }
        }

        Map<String, Object> extras = new HashMap<>();
        extras.put("region", isRemind ? "cancel_remind" : "remind");
        extras.put("item_track_data", model.mItemTrackData);
        extras.put("item_id", model.mIid);
        extras.put("position", position);
        // putAll runs last, so analyseData entries overwrite same-named keys; a null map throws
        // NullPointerException here, after the callback has already run.
        extras.putAll(analyseData);
        EventTracker.getInstance().logEvent(null, "限时秒杀频道页>置顶商品点击", extras);
        AdsJumpHelper.openAdTarget(holder.context, null);
    }
}
