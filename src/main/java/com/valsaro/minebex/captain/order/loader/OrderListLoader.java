package com.valsaro.minebex.captain.order.loader;

import android.text.TextUtils;

import com.valsaro.minebex.captain.order.model.CaptainOrderListModel;
import com.valsaro.minebex.captain.order.request.GetCaptainOrderListRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * Pages through the captain order list for one status, one request at a time. Each loadOrders call
 * builds a GetCaptainOrderListRequest for the current page and sends it. The listener advances
 * page and hasMore from the response and reports to the callback. The page, hasMore, requestType
 * and request fields are shared between calls and the listener.
 */
public final class OrderListLoader {
    public OrderListCallback callback;

    /**
     * Next page to request, starting at 1 and reset to 1 by a type 0 load.
     */
    int page = 1;
    int requestType = 0;

    public boolean hasMore = true;

    public GetCaptainOrderListRequest request;

    public OrderListLoader(OrderListCallback callback) {
        this.callback = callback;
    }

    public final void loadOrders(String status, int type) {
        // A call made while the previous request is still running is dropped, even a type 0
        // reload.
        if (request != null && !request.isFinish()) {
            return;
        }
        // type 0 starts again from the first page
        if (type == 0) {
            page = 1;
            hasMore = true;
        }
        // Kept on the loader rather than captured per request, so the listener derives isRefresh
        // from the type of the latest accepted call.
        requestType = type;
        request = new GetCaptainOrderListRequest().setPage(page).setStatus(status);
        request.setRequestListener(new RequestListener<CaptainOrderListModel>() {
            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onLoadFinished();
                }
            }

            @Override
            public void onSuccess(CaptainOrderListModel request) {
                if (request != null) {
                    if (request.mSuccess && request.mCaptainOrderListData != null) {
                        // The next page follows the one the server says it returned: a response
                        // for page 3 sets page to 4. hasMore is only recorded here, and loadOrders
                        // does not check it.
                        page = request.mCaptainOrderListData.mPage + 1;
                        hasMore = request.mCaptainOrderListData.mHasMore;
                        if (callback != null) {
                            callback.onLoadSuccess(request.mCaptainOrderListData , requestType == 1);
                        }
                    } else {
                        // On an unsuccessful response only the message is toasted, and neither
                        // onLoadSuccess nor onLoadError is called.
                        if (!TextUtils.isEmpty(request.mMessage)) {
                            ToastUtils.showShortToast(request.mMessage);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
                if (callback != null) {
                    callback.onLoadError(requestType == 1);
                }
            }
        });
        RequestSender.send(request);
    }
}
