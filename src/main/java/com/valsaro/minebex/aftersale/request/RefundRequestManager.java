/*
 * Keeps the request objects for after-sale calls and sends them through RequestSender. A new
 * detail load calls finish on an unfinished earlier one and replaces it. A new apply call is
 * simply dropped while the earlier apply is unfinished, so a repeated tap sends only once.
 * editAfterSale is static and keeps no state. The public fields hold requests that these methods
 * never build.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.activity.AfterSaleDetailPresenter;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

import java.util.ArrayList;

/**
 * 售后请求管理
 */
public final class RefundRequestManager {

    /**
     * These fields are kept so that a later call can check isFinished on the last request it sent.
     */
    private GetRefundDetailRequest refundDetailRequest;
    private ApplyAfterSaleRequest applyAfterSaleRequest;

    public GetRefundReasonRequestV2 refundReasonRequest;

    public CancelOrderRefundRequest cancelOrderRefundRequest;

    public CancelHomeDeliveryRequest cancelHomeDeliveryRequest;


    public RefundConfimShipRequest refundConfimShipRequest;

    /**
     * 获取售后详情
     */
    public final void loadRefundDetail(int id, int oiid, int rid, boolean isSeller,
                                       AfterSaleDetailPresenter.DetailCallback listener) {
        if (refundDetailRequest != null && !refundDetailRequest.isFinished) {
            // finish is called on the unfinished earlier load before the field is pointed at a new
            // request.
            refundDetailRequest.finish();
        }
        // 通知详情页请求开始
        listener.onRequestStart();
        // A new request object is built for every load, and the listener has already been told
        // that the request started.
        refundDetailRequest = new GetRefundDetailRequest(isSeller);
        refundDetailRequest.setId(id);
        // A seller with a nonzero rid is looked up by rid; a seller with rid 0, and every buyer,
        // is looked up by oiid. Example: isSeller true, rid 0 and oiid 55 send oiid=55.
        if (isSeller) {
            if (rid!=0){
                refundDetailRequest.setRid(rid);
            }else {
                refundDetailRequest.setOiid(oiid);
            }
        } else {
            refundDetailRequest.setOiid(oiid);
        }
        refundDetailRequest.setRequestListener(listener);
        RequestSender.send(refundDetailRequest);
    }

    /**
     * 申请售后
     */
    public final void applyAfterSale(String id, String oid, int reason, int num, String desc,
                                     ArrayList<String> imgs, String refundMode, int refundType, boolean isHomeDelivery, int isRefund,int productStatus,int
                              skuId,String exchangeSkuInfo,String iid, RequestListener<CommonData> listener) {
        if (applyAfterSaleRequest != null && !applyAfterSaleRequest.isFinished) {
            // A dropped call returns without telling the listener, so the caller gets no callback
            // for it.
            return;
        }
        applyAfterSaleRequest = new ApplyAfterSaleRequest();
        applyAfterSaleRequest.setId(id).setOid(oid).setReason(reason).setNum(num).setImgs(imgs).setDesc(desc).setRefund(isRefund).setProductStatus(productStatus).setHomeDelivery(isHomeDelivery).setSkuId(skuId).setExchangeSkuInfo
                (exchangeSkuInfo).setIid(iid);
        // A refundMode of "c2c" sends refund_type, and any other value, including null, sends
        // temai_refund_type. Calling equals on the literal keeps a null mode from throwing.
        if ("c2c".equals(refundMode)) {
            applyAfterSaleRequest.setRefundType(refundType);
        } else {
            applyAfterSaleRequest.setTemaiRefundType(refundType);
        }
        applyAfterSaleRequest.setRequestListener(listener);
        RequestSender.send(applyAfterSaleRequest);
    }

    public final void applyAfterSaleWithShipping(String id, String oid, int reason, int num, String desc,
                                                 ArrayList<String> imgs, int op_type, int orid, String refundMode,
                                                 int refundType,int skuId,String exchangeSkuInfo, String iid, RequestListener<CommonData> listener) {
        if (applyAfterSaleRequest != null && !applyAfterSaleRequest.isFinished) {
            return;
        }
        applyAfterSaleRequest = new ApplyAfterSaleRequest();
        // Unlike applyAfterSale, this sets op_type and orid and leaves out refund, product_status
        // and is_home_delivery. It shares the same field and the same in-flight guard.
        applyAfterSaleRequest.setId(id).setOid(oid).setReason(reason).setNum(num).setImgs(imgs).setDesc(desc)
                .setOpType(op_type).setOrid(orid).setSkuId(skuId).setExchangeSkuInfo(exchangeSkuInfo).setIid(iid);
        if ("c2c".equals(refundMode)) {
            applyAfterSaleRequest.setRefundType(refundType);
        } else {
            applyAfterSaleRequest.setTemaiRefundType(refundType);
        }
        applyAfterSaleRequest.setRequestListener(listener);
        RequestSender.send(applyAfterSaleRequest);
    }

    /**
     * 编辑售后
     */
    public static void  editAfterSale(String id, int reason, int num, String desc,
                                ArrayList<String> imgs, int refundType, RequestListener<CommonData> listener,int productStatus, int
                              refund) {
        // A fresh request is made on each call and never stored, so edits are neither deduplicated
        // nor finished early.
        AfterSaleEditRequest editRequest = new AfterSaleEditRequest();
        editRequest.setRefundId(id).setReason(reason).setNum(num).setImgs(imgs).setDesc(desc).setProductStatus
                (productStatus).setRefund(refund);
        editRequest.setRefundType(refundType);

        editRequest.setRequestListener(listener);
        RequestSender.send(editRequest);
    }
}
