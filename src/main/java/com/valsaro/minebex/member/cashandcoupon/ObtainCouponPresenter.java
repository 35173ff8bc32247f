/*
 * Redeems an invite code for a coupon and reports the outcome to an ObtainCouponListener.
 * obtainCoupon sends the code as the invite_code URL parameter with one shared callback. A
 * successful response goes to the listener, a failed one shows its message in a toast, and a
 * network error shows a generic toast. loadVipInfo reads cached VIP data from VipInfoManager and
 * passes it to the listener without sending any request.
 */
package com.valsaro.minebex.member.cashandcoupon;

import com.valsaro.minebex.member.cashandcoupon.model.ObtainCouponSuccessInfo;
import com.valsaro.minebex.member.cashandcoupon.request.ObtainCouponRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.vipinfo.VipInfoManager;
import com.valsaro.minebex.vipinfo.model.VipInfoModel;

public final class ObtainCouponPresenter implements CouponObtainer {

    private ObtainCouponRequest request;
    ObtainCouponListener listener;

    /**
     * A null response is ignored with no toast. A response whose success flag is false shows its
     * message, and the listener is not called.
     */
    private RequestListener callback = new RequestListener<ObtainCouponSuccessInfo>() {

        @Override
        public void onSuccess(ObtainCouponSuccessInfo info) {
            if (info != null && info.success) {
                if (listener != null) {
                    listener.onObtained(info);
                }
            } else {
                if (info != null) {
                    ToastUtils.showShortToast(info.message);
                }
            }
            return;
        }

        @Override
        public void onError(Exception e) {
            ToastUtils.showShortToast("请求失败");
        }

        @Override
        public void onComplete() {

        }
    };

    public ObtainCouponPresenter(ObtainCouponListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadVipInfo() {
        if(null != VipInfoManager.getInstance()){
            VipInfoModel vipInfoModel = VipInfoManager.getInstance().loadCachedVipInfo();
            if (listener != null) {
                listener.onVipInfoLoaded(vipInfoModel);
            }
        }
    }

    @Override
    public void obtainCoupon(String code) {
        // An earlier request that is still running is finished before the replacement is sent.
        if (request != null && !request.isFinished) {
            request.finish();
        }
        request = new ObtainCouponRequest();
        request.mUrlParams.put("invite_code", code);
        request.setRequestListener(callback);
        RequestSender.send(request);
    }

    public interface ObtainCouponListener {

        void onVipInfoLoaded(VipInfoModel model);

        void onObtained(ObtainCouponSuccessInfo successInfo);
    }
}
