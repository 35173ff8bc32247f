/*
 * Handles the response to the delivery submission. When the server reports success, it shows a
 * confirmation toast, posts an OrderUpdateEvent for this order on the default EventBus, opens
 * C2COrderManageActivity and finishes the delivery screen. Otherwise it shows the server's
 * message. Request failures go to the activity's exception handler.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;

import com.valsaro.minebex.c2c.event.OrderUpdateEvent;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

class C2CDeliverActivity$3 implements ApiRequestListener
{

    final C2CDeliverActivity activity;

    C2CDeliverActivity$3(C2CDeliverActivity c2cdeliveractivity)
    {
        activity = c2cdeliveractivity;
    }

    @Override
    public void onComplete()
    {
    }

    public void onDeliverResult(CommonData commondata)
    {
        if(commondata.success)
        {
            ToastUtils.showToast("发货成功");
            // The event carries orderId so that subscribers can tell which order changed.
            EventBus.getDefault().post(new OrderUpdateEvent(activity.orderId));
            Intent intent = new Intent(activity, C2COrderManageActivity.class);
            IntentUtils.startActivity(activity, intent);
            activity.finish();
        } else
        {
            ToastUtils.showToast(commondata.message);
        }
    }

    @Override
    public void onError(Exception exception)
    {
        activity.handleException(exception);
    }

    @Override
    public void onSuccess(Object obj)
    {
        onDeliverResult((CommonData)obj);
    }
}
