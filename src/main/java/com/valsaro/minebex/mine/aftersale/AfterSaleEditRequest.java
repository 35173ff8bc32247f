/*
 * Sends after-sale edit parameters to the server, with the response parsed as CommonData. Each
 * field is placed in the base request's mEntityParams only once its setter runs, and calling a
 * setter again overwrites the earlier value for that key.
 */
package com.valsaro.minebex.mine.aftersale;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.List;

/**
 * POST to minebex.order.refund.edit. Each setter adds one form field and returns this for chaining.
 */
public class AfterSaleEditRequest extends BaseApiRequest<CommonData> {

    public AfterSaleEditRequest() {
        setApiMethod("minebex.order.refund.edit");
        setRequestType(NetRequest.RequestType.POST);
    }

    public AfterSaleEditRequest setRid(String id) {
        mEntityParams.put("rid", id);
        return this;
    }

    public AfterSaleEditRequest setReason(int reason) {
        mEntityParams.put("reason", reason);
        return this;
    }

    public AfterSaleEditRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    public AfterSaleEditRequest setImages(List<String> imgs) {
        // A null or empty list adds no "imgs" field. This guard also keeps deleteCharAt from
        // running on an empty builder.
        if (imgs != null && !imgs.isEmpty()) {
            StringBuilder imgBuilder = new StringBuilder();
            for (String img : imgs) {
                imgBuilder.append(img).append(";");
            }
            // Drops the trailing separator, so ["a", "b"] becomes "a;b;" and then "a;b".
            imgBuilder.deleteCharAt(imgBuilder.length() - 1);
            mEntityParams.put("imgs", imgBuilder.toString());
        }
        return this;
    }

    public AfterSaleEditRequest setDesc(String desc) {
        mEntityParams.put("desc", desc);
        return this;
    }

    public AfterSaleEditRequest setRefundType(int refundType){
        mEntityParams.put("refund_type", refundType);
        return this;
    }
}
