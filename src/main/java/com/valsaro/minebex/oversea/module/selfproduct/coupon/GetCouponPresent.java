/*
 * Defines the popup coupon list request, its Gson-mapped response model and a callback that checks
 * a response before handing it to a CouponListListener. The request sets its API method in the
 * constructor. When its response arrives, CouponListCallback runs isValidity, which also strips
 * unusable groups, and only a model that passes reaches the listener. The model's id helpers join
 * data from at most the first two groups, matching the two coupon slots that CouponDialog can
 * show.
 */
package com.valsaro.minebex.oversea.module.selfproduct.coupon;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;

import java.util.Iterator;
import java.util.List;

public final class GetCouponPresent {

    /**
     * Public and read by the callback when a result is delivered, so setting it to null silences
     * later results.
     */
    public CouponListListener listener;

    public GetCouponPresent(CouponListListener listener) {
        this.listener = listener;
    }

    public interface CouponListListener {
        void onCouponListLoaded(GetCouponListRequest.CouponListModel couponListModel);
    }

    public static class GetCouponListRequest extends BaseApiRequest<GetCouponListRequest.CouponListModel> {

        public GetCouponListRequest() {
            setApiMethod("minebex.module.martmall.coupon.popup.list");
            setApiType(0);
        }

        public static class CouponListModel extends MineBexBaseModel {
            @SerializedName("success")
            public boolean mSuccess;
            @SerializedName("remind_text")
            public String mRemindText;
            @SerializedName("coupon_groups")
            public List<CouponGroup> mCouponGroups;
            @SerializedName("background_img")
            public String mBackgroundImg;

            /**
             * Checks and prunes in place. It needs success, at least one group and a non-blank
             * background image. It then drops every group whose type is blank, whose type is
             * platform but has no platform data, or whose platform background image is blank, and
             * it fails if no group is left.
             */
            public boolean isValidity() {
                if (!mSuccess) {
                    return false;
                }
                if (mCouponGroups == null || mCouponGroups.size() <= 0) {
                    return false;
                }
                if (TextUtils.isEmpty(mBackgroundImg) || mBackgroundImg.trim().length() == 0) {
                    return false;
                }
                // Drop groups without a type or without a coupon background image
                Iterator<CouponGroup> iterator = mCouponGroups.iterator();
                while (iterator.hasNext()) {
                    CouponGroup next = iterator.next();
                    boolean flag = true;
                    if (TextUtils.isEmpty(next.type) || next.type.trim().length() == 0) {
                        flag = false;
                    } else if (TextUtils.equals("platform", next.type) && next.platform == null) {
                        flag = false;
                    } else if (TextUtils.isEmpty(next.platform.backgroundImg) || next.platform.backgroundImg.trim().length() == 0) {
                        flag = false;
                    }
                    if (!flag)
                        iterator.remove();
                }
                // For example, with two groups where only the second has a blank coupon image, one
                // group is left and the result is true; if both are blank the list is empty and
                // the result is false.
                if (mCouponGroups.size() == 0) {
                    return false;
                }
                return true;
            }

            /**
             * Joins the activity ids of at most the first two groups with commas, so ids 11, 22
             * and 33 give "11,22", and a single group gives its id with no comma.
             */
            public String getActIds() {
                StringBuffer sb = new StringBuffer();
                int size = mCouponGroups.size();
                size = size > 2 ? 2 : size;
                for (int i = 0; i < size; i++) {
                    if (i != 0)
                        sb.append(",");
                    sb.append(mCouponGroups.get(i).platform.activityId);
                }
                return sb.toString();
            }

            /**
             * Same joining rule as getActIds, applied to each group's click coupon id.
             */
            public String getCouponsEventClickCouponId() {
                StringBuffer sb = new StringBuffer();
                int size = mCouponGroups.size();
                size = size > 2 ? 2 : size;
                for (int i = 0; i < size; i++) {
                    if (i != 0)
                        sb.append(",");
                    sb.append(mCouponGroups.get(i).platform.eventClickCouponId);
                }
                return sb.toString();

            }


            public static final class CouponGroup {
                @SerializedName("type")
                public String type;
                @SerializedName("platform")
                public CouponInfo platform;

                public static final class CouponInfo {
                    @SerializedName("coupon_background_img")
                    public String backgroundImg;
                    @SerializedName("condition")
                    public String condition;
                    @SerializedName("denominations")
                    public int denominations;
                    @SerializedName("event_click_coupon_id")
                    public String eventClickCouponId;
                    @SerializedName("tip")
                    public String tip;
                    @SerializedName("activity_id")
                    public int activityId;
                    @SerializedName("date_desc")
                    public String dateDesc;
                }
            }
        }
    }

    public final class CouponListCallback implements RequestListener {

        private GetCouponPresent presenter = GetCouponPresent.this;

        @Override
        public final void onSuccess(Object model) {
            GetCouponListRequest.CouponListModel couponList = (GetCouponListRequest.CouponListModel) model;
            // A null or invalid model goes to onError, which has an empty body, so the listener is
            // not called.
            if (couponList == null || !couponList.isValidity()) {
                onError(new Exception(""));
                return;
            }
            if (presenter.listener != null)
                presenter.listener.onCouponListLoaded(couponList);
        }

        @Override
        public final void onComplete() {

        }

        @Override
        public final void onError(Exception e) {

        }
    }
}
