/*
 * Fills DeliveryActivity's views from a loaded order detail, and on a load failure turns its empty
 * view into a retry prompt. It writes straight to the activity's package-private view fields,
 * which is why it sits in the same package. Each section (receiver, product, order) is skipped
 * when that part of the result is null.
 */
package com.valsaro.minebex.idle.delivery;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.idle.delivery.model.OrderDetailResult;
import com.valsaro.minebex.idle.delivery.model.OrderInfo;
import com.valsaro.minebex.idle.delivery.model.ProductInfo;
import com.valsaro.minebex.idle.delivery.model.ReceiverInfo;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.TimeUtils;

final class OrderDetailCallback implements OrderDetailPresenter.OrderDetailCallback {

    final DeliveryActivity activity;

    OrderDetailCallback(DeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderDetailLoaded(OrderDetailResult orderDetailResult) {
        activity.mEmptyView.setVisibility(View.GONE);
        // The user remark view is overwritten only when a remark is present.
        if (!TextUtils.isEmpty(orderDetailResult.mRemark)) {
            activity.mTvUserRemark.setText(orderDetailResult.mRemark);
        }
        ReceiverInfo receiverInfo = orderDetailResult.mReceiverInfo;
        if (receiverInfo != null) {
            activity.mTvName.setText(receiverInfo.receiverName);
            activity.mTvTel.setText(String.valueOf(receiverInfo.receiverPhone));
            activity.mTvAds.setText(receiverInfo.receiverAddress);
            // An existing seller remark opens in the read-only row with an update option; with no
            // remark, the edit row is shown instead, matching the save/update switch in
            // DeliveryActivity.
            if (!TextUtils.isEmpty(receiverInfo.sellerRemark)) {
                activity.mLlSave.setVisibility(View.GONE);
                activity.mLlUpdate.setVisibility(View.VISIBLE);
                activity.mTvSellerRemark.setText(receiverInfo.sellerRemark);
            } else {
                activity.mLlUpdate.setVisibility(View.GONE);
                activity.mLlSave.setVisibility(View.VISIBLE);
            }
        }

        ProductInfo productInfo = orderDetailResult.mProductInfo;
        if (productInfo != null) {
            ImageRequest build = ImageLoader.with(activity).load(productInfo.img).build();
            build.placeholderType = 2;
            build.into(activity.mIvProduct);
            activity.mTvProductTitle.setText(productInfo.title);
            activity.mTvPrice.setPrice(productInfo.price);
            activity.mTvExpressPrice.setPrice(productInfo.shippingFee);
            activity.mTvTotalPrice.setPrice(productInfo.totalFee);
        }

        OrderInfo orderInfo = orderDetailResult.mOrderInfo;
        if (orderInfo != null) {
            // Times are stored in seconds and multiplied by 1000L, which keeps the product in
            // long, to get milliseconds. Zero or negative values show as blank; for example,
            // mGmtPayed 0 gives "付款时间：" with nothing after it.
            String gmtCreate = orderInfo.mGmtCreate > 0 ? TimeUtils.formatDateTimeSeconds(orderInfo.mGmtCreate * 1000L) : "";
            String gmtPayed = orderInfo.mGmtPayed > 0 ? TimeUtils.formatDateTimeSeconds(orderInfo.mGmtPayed * 1000L) : "";
            activity.mTvOrderID.setText(String.format("订单编号：%s", orderInfo.mOid));
            activity.mTvGmtCreate.setText(String.format("下单时间：%s", gmtCreate));
            activity.mTvGmtPayed.setText(String.format("付款时间：%s", gmtPayed));
        }
    }

    @Override
    public void onOrderDetailError() {
        activity.mEmptyView.setVisibility(View.VISIBLE);
        activity.mEmptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the order, then puts the empty view back into its fetching state
                // until a new result arrives.
                activity.loadOrderDetail();
                activity.mEmptyView.resetAsFetching();
            }
        });
    }
}
