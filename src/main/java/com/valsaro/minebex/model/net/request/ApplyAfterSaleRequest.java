/*
 * Builds the POST request that applies for an order refund or after-sale service. Each setter puts
 * one value into the entity parameters and returns this so that calls can be chained. The id is
 * DES-encrypted by SecurityUtils before it is stored, and image paths are joined with semicolons.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

import java.util.List;

public class ApplyAfterSaleRequest extends BaseApiRequest<CommonData> {

    public ApplyAfterSaleRequest() {
        setApiMethod("minebex.order.refund.apply");
        setRequestType(NetRequest.RequestType.POST);
    }

    public ApplyAfterSaleRequest setIdWithDESEncrypt(int id) {
        // If encryption throws, the stack trace is printed and no id parameter is added, while the
        // chain still continues.
        try {
            mEntityParams.put("id", SecurityUtils.desEncrypt(String.valueOf(id)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public ApplyAfterSaleRequest setOId(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }

    public ApplyAfterSaleRequest setReason(int reason) {
        // The reason is sent as an int code, while setDesc sends free text.
        mEntityParams.put("reason", reason);
        return this;
    }

    public ApplyAfterSaleRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    public ApplyAfterSaleRequest setImages(List<String> imgs) {
        // A null or empty list leaves imgs unset. Otherwise the paths are joined as in
        // AddRatingRequest.buildImages, so ["a.png", "b.png"] becomes "a.png;b.png".
        if (imgs != null && !imgs.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String uri : imgs) {
                sb.append(uri).append(";");
            }
            sb.deleteCharAt(sb.length() - 1);
            mEntityParams.put("imgs", sb.toString());
        }
        return this;
    }

    public ApplyAfterSaleRequest setDesc(String desc) {
        mEntityParams.put("desc", desc);
        return this;
    }

    public ApplyAfterSaleRequest setRefundType(int refundType) {
        mEntityParams.put("refund_type", refundType);
        return this;
    }

    //1:淘宝售后  0:正常
    public ApplyAfterSaleRequest setTemaiRefundType(int temaiRefundType){
        mEntityParams.put("temai_refund_type", temaiRefundType);
        return this;
    }

    /**
     * 0:枚举型
     * 1:纯文本
     */
    public ApplyAfterSaleRequest setOpType(int opType) {
        mEntityParams.put("op_type", opType);
        return this;
    }

    /**
     * 售后reason_id
     */
    public ApplyAfterSaleRequest setOrid(int orId) {
        mEntityParams.put("orid", orId);
        return this;
    }

}
