/*
 * Requests the coupon list for a seller, brand and item set, and turns a successful response into
 * one ordered list of rows for the dialog. loadCoupons finishes any earlier request and sends a
 * new one. Its ListListener builds labelled sections and reports through LoadCallback that the
 * list loaded, was empty or failed. Setting callback to null stops any further reports.
 */
package com.valsaro.minebex.martshow.coupon;

import com.valsaro.minebex.martshow.coupon.model.BasePromotionModel;
import com.valsaro.minebex.martshow.coupon.model.CouponItemList;
import com.valsaro.minebex.martshow.coupon.model.LabelModel;
import com.valsaro.minebex.martshow.coupon.request.GetCouponListRequset;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CouponListLoader {

    LoadCallback callback;
    GetCouponListRequset request;

    public CouponListLoader(LoadCallback callback) {
        this.callback = callback;
    }

    public final void loadCoupons(String sellerUid, String brandId, String iids, String pids, String scene) {
        // Only the latest request is held; an earlier one is finished before it is replaced.
        if (request != null) {
            request.finish();
        }
        request = new GetCouponListRequset(scene);
        request.setSellerUid(sellerUid).setBrandId(brandId).setIid(iids).setPids(pids).setScene(scene);
        request.setRequestListener(new ListListener());
        RequestSender.send(request);
    }

    /**
     * Drops null and no longer valid coupons from the list.
     */
    private static void removeInvalidItems(List list) {
        // A null or empty list is left as is. Otherwise each element is cast to CouponItem, and
        // nulls and items whose isValidity() is false are removed in place.
        if (list != null && list.size() != 0) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                CouponItemList.CouponItem item = (CouponItemList.CouponItem) iterator.next();
                if (item != null && item.isValidity()) {
                    continue;
                }
                iterator.remove();
            }
        }
    }


    final class ListListener implements RequestListener {

        private CouponListLoader presenter = CouponListLoader.this;

        @Override
        public void onSuccess(Object o) {
            CouponItemList data = (CouponItemList) o;
            if (presenter.callback == null) {
                return;
            }
            // A promotion section comes first, then a coupon section, each after its own label.
            // For example, 2 promotions and 3 coupons with 1 invalid give 1+2+1+2 = 6 rows. If
            // every coupon is invalid, the coupon label is still added, so the list is not empty.
            if (data != null && data.mSuccess) {
                List<BasePromotionModel> couponList = new ArrayList<>();
                if (data.mPromotionItems != null && !data.mPromotionItems.isEmpty()) {
                    //促销标识
                    LabelModel promotionLabel = new LabelModel();
                    promotionLabel.mTitle = "促销";
                    couponList.add(promotionLabel);
                    couponList.addAll(data.mPromotionItems);
                }

                if (data.mItems != null && !data.mItems.isEmpty()) {
                    //优惠券标识
                    removeInvalidItems(data.mItems);
                    LabelModel couponLabel = new LabelModel();
                    couponLabel.mTitle = "领券";
                    couponList.add(couponLabel);
                    couponList.addAll(data.mItems);
                }

                if (couponList.isEmpty()) {
                    presenter.callback.onEmpty();
                } else {
                    presenter.callback.onLoaded(couponList);
                }
            } else {
                // A null or unsuccessful response is reported as an error, the same as a network
                // failure.
                onError(new Exception());
            }
        }

        @Override
        public void onComplete() {
            if (presenter.callback == null) {
                return;
            }
        }

        @Override
        public void onError(Exception e) {
            if (presenter.callback == null) {
                return;
            }
            presenter.callback.onError4();
        }
    }

    public interface LoadCallback {

        void onLoaded(List<BasePromotionModel> list);

        void onEmpty();

        void onError4();
    }
}
