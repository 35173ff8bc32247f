package com.valsaro.minebex.captain.order.loader;

import com.valsaro.minebex.captain.order.model.CaptainOrderListData;

/**
 * Receives OrderListLoader results; isRefresh is true only when the load was started with type 1.
 */
public interface OrderListCallback {

    void onLoadFinished();

    void onLoadSuccess(CaptainOrderListData orderList, boolean isRefresh);

    void onLoadError(boolean isRefresh);
}
