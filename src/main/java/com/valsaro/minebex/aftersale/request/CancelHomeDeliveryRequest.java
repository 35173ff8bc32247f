package com.valsaro.minebex.aftersale.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 取消上门取件
 */
public class CancelHomeDeliveryRequest extends BaseApiRequest<CommonData> {

    /**
     * Posts to minebex.home.delivery.cancel. Its only field is the order refund id, sent as "orid".
     */
    public CancelHomeDeliveryRequest() {
        setApiMethod("minebex.home.delivery.cancel");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CancelHomeDeliveryRequest withOrderRefundId(int id) {
        mEntityParams.put("orid", id);
        return this;
    }
}
