/*
 * Builds the seller's reject-refund call as a POST expecting CommonData, filling mEntityParams
 * through six chained setters, one for each key listed in the class comment.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

/**
 * 拒绝退款接口
 * <p>
 * "refund_id" => "退款编号",
 * "reason" => "拒绝原因",
 * "imgs" => "凭证 空格隔开 考订单详情transcode",
 * "return_address" => "收货地址",
 * "contacts" => "收件人信息",
 * "tel" => "收件人电话"
 * <p>
 */
public class C2CRejectRefundRequest extends BaseApiRequest<CommonData> {

    public C2CRejectRefundRequest() {
        setApiMethod("minebex.ctc.seller.refund.reject");
        setRequestType(BaseApiRequest.RequestType.POST);
        setTarget(CommonData.class);
    }

    public C2CRejectRefundRequest setRefundId(String refundId) {
        mEntityParams.put("refund_id", refundId);
        return this;
    }

    public C2CRejectRefundRequest setReason(String reason) {
        mEntityParams.put("reason", reason);
        return this;
    }

    /**
     * The string is stored as passed, with no splitting or checking, so the caller must already
     * have built the space-separated form.
     */
    public C2CRejectRefundRequest setImgs(String imgs) {
        mEntityParams.put("imgs", imgs);
        return this;
    }


    /**
     * These keys (return_address, contacts, tel) match the ones C2CRefundApproveRequest uses, so
     * the same address fields can be filled whether a refund is approved or rejected.
     */
    public C2CRejectRefundRequest setReturnAddress(String returnAddress){
        mEntityParams.put("return_address",returnAddress);
        return this;
    }


    public C2CRejectRefundRequest setContacts(String contacts){
        mEntityParams.put("contacts",contacts);
        return this;
    }


    public C2CRejectRefundRequest setTel(String tel){
        mEntityParams.put("tel",tel);
        return this;
    }

}
