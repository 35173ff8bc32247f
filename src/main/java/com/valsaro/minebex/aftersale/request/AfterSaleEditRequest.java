/*
 * Builds a POST to "minebex.order.refund.edit" that changes an existing after-sale request. Each
 * setter puts one value into mEntityParams under the server's key and returns this, so calls can
 * be chained. Any setter that is not called leaves its key out of the body.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.List;

/**
 * 编辑售后
 */
public class AfterSaleEditRequest extends BaseApiRequest<CommonData> {

    public AfterSaleEditRequest() {
        super();
        setApiMethod("minebex.order.refund.edit");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final AfterSaleEditRequest setRefundId(String refundId) {
        mEntityParams.put("rid", refundId);
        return this;
    }

    public final AfterSaleEditRequest setReason(int reason) {
        mEntityParams.put("reason", reason);
        return this;
    }

    public final AfterSaleEditRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    /**
     * Joins the images with ";", so ["a.jpg","b.jpg"] gives "a.jpg;b.jpg". A null or empty list
     * adds no imgs key and returns early, which also keeps deleteCharAt from running on an empty
     * builder.
     */
    public final AfterSaleEditRequest setImgs(List<String> imgs) {
        if (imgs == null || imgs.isEmpty()) {
            return this;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String img : imgs) {
            stringBuilder.append(img).append(";");
        }
        // Removes the trailing ";" that the loop appends after the last image.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        mEntityParams.put("imgs", stringBuilder.toString());
        return this;
    }

    public final AfterSaleEditRequest setDesc(String desc) {
        mEntityParams.put("desc", desc);
        return this;
    }

    public final AfterSaleEditRequest setRefundType(int refundType) {
        mEntityParams.put("refund_type", refundType);
        return this;
    }

    public final AfterSaleEditRequest setRefund(int refund) {
        mEntityParams.put("refund", refund);
        return this;
    }

    public final AfterSaleEditRequest setProductStatus(int productStatus) {
        mEntityParams.put("product_status", productStatus);
        return this;
    }
}
