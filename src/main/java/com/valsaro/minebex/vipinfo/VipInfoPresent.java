/*
 * Sends one GET request for the VIP user-info API method per create call; the constructor does the
 * sending, so creating an instance is the request. The response reaches VipInfoCallback, which
 * passes a non-null result that passes isValidity on to the OnVipInfoListener. Errors and
 * completion do nothing, so the listener is called at most once and not at all when the request
 * fails.
 */
package com.valsaro.minebex.vipinfo;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.vipinfo.model.VipInfoModel;

public final class VipInfoPresent {
    private VipInfoPresent(OnVipInfoListener l, boolean isFirstStart) {
        Request dataRequest = new Request();
        dataRequest.setRequestListener(new VipInfoCallback(l));
        // Passed as the first_start URL parameter.
        dataRequest.mUrlParams.put("first_start", isFirstStart);
        RequestSender.send(dataRequest);
    }


    public static VipInfoPresent create(OnVipInfoListener l, boolean isFirstStart) {
        return new VipInfoPresent(l, isFirstStart);
    }

    public interface OnVipInfoListener {
        void onLoaded(VipInfoModel result);
    }

    /**
     * Typed by VipInfoModel, so the response body is delivered to the listener as that model.
     */
    static class Request extends BaseApiRequest<VipInfoModel> {
        public Request() {
            setApiMethod("minebex.vip.user.info.get");
            setRequestType(NetRequest.RequestType.GET);
        }
    }

    static final class VipInfoCallback implements RequestListener<VipInfoModel> {
        private OnVipInfoListener listener;

        public VipInfoCallback(OnVipInfoListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onComplete() {

        }

        @Override
        public final void onSuccess(VipInfoModel result) {
            // VipInfoModel.isValidity returns true as written, so in practice only a null result
            // stops here.
            if (result == null || !result.isValidity()) {
                if (listener != null) {
                    RuntimeException e = new RuntimeException("反回的数据结构异常");
                }
                return;
            }

            if (listener != null) {
                listener.onLoaded(result);
            }


        }

        /**
         * The listener is not told about errors, so a failed refresh leaves VipInfoManager's cache
         * and subscribers untouched.
         */
        @Override
        public final void onError(Exception e) {
        }
    }

}
