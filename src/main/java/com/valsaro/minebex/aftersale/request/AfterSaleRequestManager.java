/*
 * Keeps the network requests for an after-sale page. Each public method builds a request, fills
 * its params, attaches the caller's listener and passes it to RequestGuard through sendRequest.
 * The fields hold the latest request of each kind and follow two policies. Detail, cancel,
 * confirm-ship and home-delivery calls finish the earlier request before replacing it. Reason and
 * apply calls send nothing while the earlier one is unfinished. Edit requests are not stored, so
 * every call sends a new one.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.aftersale.activity.AfterSaleDetailPresenter;
import com.valsaro.minebex.aftersale.model.RefundReasonListModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.SecurityUtils;

import java.util.ArrayList;

/**
 * 管理一个页面中所有网络请求。
 */
public class AfterSaleRequestManager {

    private GetRefundDetailRequest refundDetailRequest;
    private GetRefundReasonRequestV2 refundReasonRequest;
    private ApplyAfterSaleRequest applyRequest;
    private CancelOrderRefundRequest cancelRefundRequest;
    private RefundConfimShipRequest confirmShipRequest;
    private CancelHomeDeliveryRequest cancelHomeDeliveryRequest;

    public AfterSaleRequestManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * An unfinished earlier detail request is finished first, and the field then points at the new
     * one. onRequestStart runs before the new request is even built.
     */
    public void loadRefundDetail(int refundId, int orderItemId, AfterSaleDetailPresenter.DetailCallback listener) {
        if (refundDetailRequest != null && !refundDetailRequest.isFinished) {
            refundDetailRequest.finish();
        }
        listener.onRequestStart();

        refundDetailRequest = new GetRefundDetailRequest(false);
        refundDetailRequest.setId(refundId);
        refundDetailRequest.setOiid(orderItemId);
        refundDetailRequest.setRequestListener(listener);
        sendRequest(refundDetailRequest);
    }

    /**
     * Every request in this class leaves through this one hook. Because it is protected, a
     * subclass can override it to change how requests are sent.
     */
    protected void sendRequest(BaseApiRequest request) {
        RequestGuard.addRequest(request);
    }

    /**
     * While an earlier reason request is unfinished, the call does nothing and this listener is
     * never called back. The id goes through SecurityUtils.desEncrypt before being stored as "id",
     * while orderId is sent unchanged as "oid".
     */
    public void loadRefundReason(String id, String orderId, RequestListener<RefundReasonListModel> listener) {
        if (refundReasonRequest == null || refundReasonRequest.isFinished) {
            refundReasonRequest = new GetRefundReasonRequestV2();
            refundReasonRequest.mEntityParams.put("id", SecurityUtils.desEncrypt(id));
            refundReasonRequest.mEntityParams.put("oid", orderId);
            refundReasonRequest.setRequestListener(listener);

            sendRequest(refundReasonRequest);
        }
    }

    /**
     * This method shares the applyRequest field with applyRefundWithProductStatus. While either
     * kind of apply is unfinished, both methods send nothing.
     */
    public void applyRefund(String id, String orderId, int reason, int num, String desc, ArrayList<String> imgs,
                            String eventType, int refundType, boolean isHomeDelivery, int amount, int productStatus,
                            RequestListener<CommonData> listener) {
        if (applyRequest == null || applyRequest.isFinished) {
            applyRequest = new ApplyAfterSaleRequest();
            applyRequest.setId(id).setOid(orderId).setReason(reason).setNum(num).setImgs(imgs)
                    .setDesc(desc).setRefund(amount).setProductStatus(productStatus).setHomeDelivery(isHomeDelivery);

            // The comparison is written "c2c".equals(eventType), so a null eventType takes the
            // else branch instead of throwing. For example, "c2c" calls setRefundType, while null
            // or any other value calls setTemaiRefundType.
            if ("c2c".equals(eventType)) {
                applyRequest.setRefundType(refundType);
            } else {
                applyRequest.setTemaiRefundType(refundType);
            }
            applyRequest.setRequestListener(listener);
            sendRequest(applyRequest);
        }
    }

    /**
     * Fills the same kind of apply request, but sets opType and orid in place of the amount and
     * the home-delivery flag.
     */
    public void applyRefundWithProductStatus(String id, String orderId, int reason, int num, String desc, ArrayList<String> imgs,
                            int opType, int orid, String eventType, int refundType, RequestListener<CommonData> listener) {
        if (applyRequest == null || applyRequest.isFinished) {
            applyRequest = new ApplyAfterSaleRequest();
            applyRequest.setId(id).setOid(orderId).setReason(reason).setNum(num).setImgs(imgs)
                    .setDesc(desc).setOpType(opType).setOrid(orid);

            if ("c2c".equals(eventType)) {
                applyRequest.setRefundType(refundType);
            } else {
                applyRequest.setTemaiRefundType(refundType);
            }
            applyRequest.setRequestListener(listener);
            sendRequest(applyRequest);
        }
    }

    /**
     * There is no field and no guard here, so two quick calls send two edits. refundType is set
     * directly, with no c2c branch.
     */
    public void editRefund(String refundId, int reason, int num, String desc, ArrayList<String> imgs,
                           int refundType, RequestListener<CommonData> listener) {
        AfterSaleEditRequest request = new AfterSaleEditRequest();
        request.setRefundId(refundId).setReason(reason).setNum(num).setImgs(imgs).setDesc(desc);
        request.setRefundType(refundType);
        request.setRequestListener(listener);
        sendRequest(request);
    }

    /**
     * Any earlier cancel request is finished whether it completed or not, before this one replaces
     * it. The int refundId is stored as "id" without the encryption used in loadRefundReason.
     */
    public void cancelRefund(int refundId, RequestListener<CommonData> listener) {
        if (cancelRefundRequest != null) {
            cancelRefundRequest.finish();
        }
        cancelRefundRequest = new CancelOrderRefundRequest();
        cancelRefundRequest.mEntityParams.put("id", refundId);
        cancelRefundRequest.setRequestListener(listener);
        sendRequest(cancelRefundRequest);
    }

    public void confirmRefundShip(int refundId, RequestListener<CommonData> listener) {
        if (confirmShipRequest != null) {
            confirmShipRequest.finish();
        }
        confirmShipRequest = new RefundConfimShipRequest();
        confirmShipRequest.withId(refundId);
        confirmShipRequest.setRequestListener(listener);
        sendRequest(confirmShipRequest);
    }

    /**
     * The refundId reaches the server under the key "orid" through withOrderRefundId.
     */
    public void cancelHomeDelivery(int refundId, RequestListener<CommonData> listener) {
        if (cancelHomeDeliveryRequest != null) {
            cancelHomeDeliveryRequest.finish();
        }
        cancelHomeDeliveryRequest = new CancelHomeDeliveryRequest();
        cancelHomeDeliveryRequest.withOrderRefundId(refundId);
        cancelHomeDeliveryRequest.setRequestListener(listener);
        sendRequest(cancelHomeDeliveryRequest);
    }
}
