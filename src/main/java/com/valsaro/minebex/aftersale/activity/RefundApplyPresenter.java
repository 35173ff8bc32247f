/*
 * Holds the state of the apply-for-return/refund form and submits it. ReasonListCallback loads the
 * reason data and product, then either restores the type and status of a refund already on record
 * or asks the view to show the service types. The page fills refundType, reasonId, refundNumber
 * and the other public fields. submitRefund validates them and sends a new application, an
 * exchange application with shipping, or an edit, and SubmitCallback posts an event and leaves the
 * page. getRefundAmount and getShippingFee derive the displayed amounts from the product and
 * reason data.
 */
package com.valsaro.minebex.aftersale.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.aftersale.model.RefundOrderInfo;
import com.valsaro.minebex.aftersale.model.RefundReasonData;
import com.valsaro.minebex.aftersale.model.RefundReasonListModel;
import com.valsaro.minebex.aftersale.model.ServiceTypeData;
import com.valsaro.minebex.aftersale.request.RefundRequestManager;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.e.EmptyHolder2;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 【申请退货或退款】界面 展示层
 */

public final class RefundApplyPresenter {
    public RefundReasonData refundReasonData;
    public ServiceTypeData serviceType;
    RefundOrderInfo exchangeData;
    public boolean isExchangeMode;

    Product product;

    // 入参
    String orderId;
    String itemId;
    /**
     * -1 means not chosen; checkParams rejects -1 for refundType, reasonId and refundNumber, while
     * refundFlag and productStatus are sent as they are.
     */
    public int refundType = -1;
    public int productStatus = -1;
    public int reasonId = -1;
    public int refundNumber = -1;
    public int refundFlag = -1;
    String orderType;
    boolean isExchange;

    public String remark;
    ApplyView view;
    RefundRequestManager request = new RefundRequestManager();

    public RefundApplyPresenter(ApplyView view) {
        this.view = view;
    }

    /**
     * A shipping fee counts only for a c2c product whose order is still WAIT_FOR_SHIPPING; every
     * other case gives 0.
     */
    public final int getShippingFee() {
        if (refundReasonData != null && product != null) {
            if ("c2c".equals(product.mEventType) && "WAIT_FOR_SHIPPING".equals(refundReasonData.orderStatus)) {
                return refundReasonData.shippingFee;
            }
        }
        return 0;
    }

    /**
     * Returns 0 for a non-c2c order with refundType 1. Otherwise, at the limit it is the full
     * subtotal plus shipping; below it the amount is prorated with the multiplication first, e.g.
     * subtotal 3000, mNum 3, refundNumber 2 gives 3000*2/3 = 2000.
     */
    public final int getRefundAmount() {
        if (isC2c() || refundType != 1) {
            if (refundReasonData == null || product == null) {
                return 0;
            } else {
                if (isRefundLimitReached(refundNumber)) {
                    return product.mSubTotal + getShippingFee();
                } else if (refundNumber > 0) {
                    return product.mSubTotal * refundNumber / product.mNum;
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }

    public final boolean isC2c() {
        return "c2c".equals(orderType);
    }

    final AfterSaleApplyActivity getActivity() {
        if (this.view instanceof AfterSaleApplyActivity) {
            return (AfterSaleApplyActivity) this.view;
        } else {
            return null;
        }
    }

    /**
     * Field checks run before image checks, and a request and its loading dialog go out only when
     * both pass; BaseCallback.onComplete dismisses the dialog.
     */
    public final void submitRefund(String remark, boolean isTBorder, ArrayList<String> imgUrls, boolean isTodayOrder,
                                   int cashbackFlag, int userAddrId, String mobile, String userName) {
        this.remark = remark;
        if (checkParams()) {
            if (checkUploadImage(isTBorder)) {
                if (!isExchangeMode) {
                    request.applyAfterSale(itemId, orderId, reasonId, refundNumber, this.remark,
                            imgUrls, orderType, refundType,
                            isTodayOrder, refundFlag, productStatus, userAddrId, mobile, userName, new SubmitCallback());
                    getActivity().showLoadingDialog(R.string.aftersale_loading_message_process);
                } else {
                    // The exchange path reads its item and refund ids from exchangeData and passes
                    // a fixed 1; the other branch edits the existing application.
                    if (isExchange) {
                        request.applyAfterSaleWithShipping(
                                String.valueOf(exchangeData.orderItemId),
                                orderId, reasonId, refundNumber, this.remark,
                                imgUrls, 1, exchangeData.orderRefundId, orderType, refundType, userAddrId, mobile, userName, new SubmitCallback());
                        getActivity().showLoadingDialog(R.string.aftersale_loading_message_process);
                    } else if (isExchangeMode) {
                        RefundRequestManager.editAfterSale(orderId, reasonId, refundNumber, this.remark,
                                imgUrls,
                                refundType,
                                new SubmitCallback(), productStatus, cashbackFlag);
                        getActivity().showLoadingDialog(R.string.aftersale_loading_message_process);
                    }
                }

            }
        }
    }

    /**
     * Returns false with no toast while the reason data is not loaded; otherwise the first missing
     * field is toasted and stops the submit.
     */
    private boolean checkParams() {
        if (refundReasonData == null) {
            return false;
        } else {
            if (refundType == -1) {
                ToastUtils.showShortToastRes(R.string.no_refund_type);
                return false;
            } else if (reasonId == -1) {
                ToastUtils.showShortToastRes(R.string.no_refund_reason);
                return false;
            } else if (refundNumber == -1) {
                ToastUtils.showShortToastRes(R.string.no_refund_number);
                return false;
            } else {
                return true;
            }
        }
    }

    private boolean checkUploadImage(boolean isTBorder) {
        if (refundReasonData == null) {
            return false;

        } else {
            // Blocks the submit only when the reason data requires an image for this type, status
            // and reason and isTBorder is true.
            if (refundReasonData.isNeedUploadImg(refundType, productStatus, reasonId) && isTBorder) {
                ToastUtils.showShortToast("请上传至少一张照片");
                return false;
            }
            return true;
        }
    }

    /**
     * Requires refundReasonData to be loaded.
     */
    public final String getReasonTips() {
        return refundReasonData.getReasonTips(refundType, productStatus, reasonId);
    }

    /**
     * True only when refundCount exceeds exchangeData.num by exactly leftNum: with num 2 and
     * leftNum 1, only a count of 3 returns true, while 2 or 4 return false.
     */
    public final boolean isRefundLimitReached(int refundCount) {
        if (exchangeData == null) {
            return false;
        }
        if (refundCount >= exchangeData.num) {
            if (refundCount - exchangeData.num == refundReasonData.leftNum) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by the submit and reason callbacks: dismiss the loading dialog on completion and pass
     * errors to the activity.
     */
    abstract class BaseCallback<T> implements RequestListener<T> {

        @Override
        public void onComplete() {
            getActivity().dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            getActivity().handleException(e);
        }
    }

    final class ReasonListCallback extends BaseCallback<RefundReasonListModel> {

        @Override
        public final void onSuccess(RefundReasonListModel result) {
            // Ignored unless the response succeeded and carries reason data.
            if (result != null && result.isSuccess && result.refundReasonData != null) {
                refundReasonData = result.refundReasonData;
                product = result.refundReasonData.product;
                if (refundReasonData.hasRefund == 1) { // 已申请退款
                    String productStatusStr = refundReasonData.refundInfo.get("product_status").getAsString();
                    // An empty or "0" product_status maps to 0, while an empty refund_type keeps
                    // the current refundType.
                    if (TextUtils.isEmpty(productStatusStr) || "0".equals(productStatusStr)) {
                        productStatus = 0;
                    } else {
                        productStatus = Integer.parseInt(productStatusStr);
                    }
                    String refundTypeStr = refundReasonData.refundInfo.get("refund_type").getAsString();
                    if (!TextUtils.isEmpty(refundTypeStr)) {
                        refundType = Integer.parseInt(refundTypeStr);
                    }
                    view.onRefundRecorded();
                } else {
                    // The current refundType, possibly -1, lets the view preselect a service type.
                    view.showServiceTypes(refundReasonData.lstService, refundType);
                }
            }
        }
    }

    final class SubmitCallback extends BaseCallback<CommonData> {

        @Override
        public final void onSuccess(CommonData result) {
            if (result != null) {
                if (!result.success) {
                    ToastUtils.showShortToast(result.message);
                } else {
                    // Posted on every successful submit, before any navigation.
                    EventBus.getDefault().post(new EmptyHolder2());

                    // Exchange flows return RESULT_OK to the caller; a new application opens the
                    // detail page when result.data is numeric and the record list otherwise.
                    if (isExchange || isExchangeMode) {
                        getActivity().setResult(Activity.RESULT_OK);
                    } else {
                        if (!TextUtils.isEmpty(result.data) && TextUtils.isDigitsOnly(result.data)) {
                            Intent intent = new Intent(getActivity(), AfterSaleDetailActivity.class);
                            // Passed as "id", which AfterSaleDetailPresenter reads when no "rid"
                            // string is present.
                            intent.putExtra("id", Integer.valueOf(result.data));
                            PageNavigator.startActivityWithAnim2(getActivity(), intent);
                        } else {
                            Intent intent = new Intent(getActivity(), AftersaleRecordActivity.class);
                            PageNavigator.startActivityWithAnim2(getActivity(), intent);
                        }
                    }
                    // Every successful submit closes the form, after any navigation has been
                    // started.
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Any non-zero editPrice allows editing the price.
     */
    public final boolean canEditPrice() {
        return refundReasonData != null && refundReasonData.editPrice != 0;
    }

    public interface ApplyView {
        void onRefundRecorded();

        void showServiceTypes(List<ServiceTypeData> lstService, int refundType);
    }

}
