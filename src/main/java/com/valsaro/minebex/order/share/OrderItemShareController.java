/*
 * Fetches share info for one order item and, when the response succeeds, fills the share
 * parameters and opens the share flow of BBShareHelper. loadShareInfo starts the request, and the
 * listener then shares, shows a toast, or hands the error on. The request field holds at most one
 * request. Starting a new one finishes any unfinished one, and cancelRequest finishes it and
 * clears the field.
 */
package com.valsaro.minebex.order.share;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.order.request.GetOrderItemShareInfoRequest;
import com.valsaro.minebex.share.BBShareHelper;
import com.valsaro.minebex.share.BBShareModel;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public final class OrderItemShareController extends BBShareHelper {
    private GetOrderItemShareInfoRequest request;

    public OrderItemShareController(Context context) {
        super(context);
    }

    /**
     * eventName and tuanId are not sent with the request; they are added to the share parameters
     * only once a successful response arrives.
     */
    public final void loadShareInfo(final String beijiCode, final String eventName, final String tuanId) {
        requestShareInfo(beijiCode, eventName, tuanId);
    }

    /**
     * Finishes a share-info request still in flight, so its result no longer opens the share flow.
     */
    public final void cancelRequest() {
        if (request != null && !request.isFinish()) {
            request.finish();
            request = null;
        }
    }

    /**
     * 请求分享信息
     */
    private void requestShareInfo(final String beijiCode, final String eventName, final String tuanId) {
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        request = new GetOrderItemShareInfoRequest().setBeijiCode(beijiCode);
        request.setRequestListener(new RequestListener<BBShareModel>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BBShareModel bbShareModel) {
                if (bbShareModel.success) {
                    // Clears earlier parameters first so values from a previous share do not carry
                    // over, such as a tuan_id not given this time.
                    clearShareParams();
                    Map<String, String> params = new HashMap<>();
                    if (!TextUtils.isEmpty(eventName)) {
                        params.put("e_name", eventName);
                    }
                    if (!TextUtils.isEmpty(tuanId)) {
                        params.put("tuan_id", tuanId);
                    }
                    if (!TextUtils.isEmpty(bbShareModel.mStatus)) {
                        params.put("status", bbShareModel.mStatus);
                    }
                    // typecode is always put, even when the model's value is null or empty, unlike
                    // the other three keys.
                    params.put("typecode", bbShareModel.mMiniProgramTemplateTypeCode);
                    setShareParams(params);
                    share(bbShareModel);
                } else {
                    if (!TextUtils.isEmpty(bbShareModel.message)) {
                        ToastUtils.showShortToast(bbShareModel.message);
                        dismissLoading();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors go to the shared ErrorHandler rather than to a toast here.
                ErrorHandler.handleException(e);
                dismissLoading();
            }
        });
        RequestSender.send(request);
        showLoading(activity.getString(R.string.loading_message));
    }
}
