/*
 * Defines the POST call for minebex.order.refund.user.confirm. The constructor fixes the method
 * and request type, and withId adds the refund id and returns the same request so calls can chain.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 确认发货
 */
public class RefundConfimShipRequest extends BaseApiRequest<CommonData>  {

    /**
     * Posts to minebex.order.refund.user.confirm with the refund id as the single "id" form field.
     */
    public RefundConfimShipRequest() {
        setApiMethod("minebex.order.refund.user.confirm");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RefundConfimShipRequest withId(int id){
        mEntityParams.put("id", id);
        return this;
    }

}
