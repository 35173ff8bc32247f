/*
 * Listens for the order-detail request. A success stores the OrderDetail on the activity, fills
 * the screen through bindViews and hides the empty view. An error reports the exception and
 * switches the empty view to a failed state with a retry handler.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.model.net.request.ApiRequestListener;

class C2CDeliverActivity$2 implements ApiRequestListener {

    final C2CDeliverActivity activity;

    C2CDeliverActivity$2(C2CDeliverActivity c2cdeliveractivity)
    {
        activity = c2cdeliveractivity;
    }

    @Override
    public void onComplete()
    {
    }

    @Override
    public void onError(Exception exception)
    {
        activity.handleException(exception);
        activity.emptyView.resetAsFailed(new C2CDeliverActivity$2$1(this));
    }

    public void onOrderDetailLoaded(OrderDetail orderdetail)
    {
        activity.orderDetail = orderdetail;
        activity.bindViews();
        // Visibility 8 is View.GONE, which removes the placeholder from the layout once the detail
        // is bound.
        activity.emptyView.setVisibility(8);
    }

    @Override
    public void onSuccess(Object obj)
    {
        onOrderDetailLoaded((OrderDetail)obj);
    }
}
