/*
 * Holds the full detail of one order as parsed by Gson: status texts, price parts, receiver and
 * invoice data, product lines, shipments, seller profile, presale, travel, group-buy and
 * compensation sections. Most fields map a snake_case key through @SerializedName, and only some
 * also carry @Expose. Nested model types are filled from their own JSON objects. An absent key
 * leaves its field at the Java default: false for a boolean, 0 for an int or long, and null for an
 * object, list or boxed Long.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.bean.UserInfoItem;

import java.util.List;

public class OrderDetail extends MineBexBaseModel {

    @Expose
    @SerializedName("oid")
    public String mId;

    /*
     * 订单状态
     */
    @Expose
    @SerializedName("status")
    public String mStatus;

    @SerializedName("status_text")
    public String mStatusText;
    @SerializedName("sub_status_text")
    public String mSubStatusText;

    /*
     * 优惠信息
     */
    @Expose
    @SerializedName("tip")
    public String mTip;	
    
    @Expose
    @SerializedName("op_text")
    public String mOpText;
    
    @Expose
    @SerializedName("jump_url")
    public String mJumpUrl;  

    /**
     * Read straight from item_num. Nothing here computes it from the size of mProducts.
     */
    @Expose
    @SerializedName("item_num")
    public int mProductCount;

    @Expose
    @SerializedName("order_items")
    public List<Product> mProducts;

    @Expose
    @SerializedName("type")
    public int mType;

    /**
     * The money fields total_fee, origin_fee, change_fee, coupon_fee, point_fee and shipping_fee
     * are all read as whole ints.
     */
    @Expose
    @SerializedName("total_fee")
    public int mPrice;

    /**
     * A boxed Long, unlike the primitive long of the presale times, so an absent gmt_create stays
     * null. Callers must check for null before unboxing.
     */
    @Expose
    @SerializedName("gmt_create")
    public Long mGeneratedTime;

    @Expose
    @SerializedName("receiver_name")
    public String mReceiveName;

    @Expose
    @SerializedName("receiver_phone")
    public String mReceivePhone;

    @Expose
    @SerializedName("receiver_address")
    public String mReceiveAddress;

    @Expose
    @SerializedName("payment")
    public int mPayment;

    /**
     * Also boxed, so an order that has no gmt_payed leaves this null.
     */
    @Expose
    @SerializedName("gmt_payed")
    public Long mPaiedTime;

    @Expose
    @SerializedName("tid")
    public int mTradeId;

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("invoice_name")
    public String mInvoiceName;

    @Expose
    @SerializedName("invoice_type")
    public int mInvoiceType;

    @Expose
    @SerializedName("unable_delivery")
    public int mUnableDelivery;

    @Expose
    @SerializedName("shipping_fee")
    public int mShippingFee;

    @Expose
    @SerializedName("shipping_button_gray")
    public int mIsShipping;

    @Expose
    @SerializedName("can_turnback")
    public int mCanTurnback;

    @Expose
    @SerializedName("origin_fee")
    public int mOriginPrice;

    @Expose
    @SerializedName("change_fee")
    public int mChangeFee;

    @Expose
    @SerializedName("coupon_fee")
    public int mCouponFee;

    @Expose
    @SerializedName("point_fee")
    public int mPointFee; //积分抵扣

    @Expose
    @SerializedName("refund_type")
    public String mRefundType;

    @Expose
    @SerializedName("platform_coupon_fee")
    public int mPlatfromCoupon;

    @Expose
    @SerializedName("talent_coupon_fee")
    public int mTalentCoupon;

    @Expose
    @SerializedName("remark")
    public String mRemark;

    @Expose
    @SerializedName("seller_remark")
    public String mSellerRemark;

    @Expose
    @SerializedName("brand_info")
    public String mBrandInfo;

    @Expose
    @SerializedName("show_packing_rate")
    public boolean mShowPackingRate;   //是否显示包邮费率相关

    @Expose
    @SerializedName("is_rate")
    public boolean mIsRated;

    @Expose
    @SerializedName("expenses")
    public List<SizeItem.SizeKV> mExpenses;

    @Expose
    @SerializedName("seller_profile")
    public UserInfoItem mSellerProfile;  //卖家信息

    @Expose
    @SerializedName("shipments")
    public List<Shipment> mRecentShipments;

    @Expose
    public String order_shell_msg;

    @Expose
    @SerializedName("mall_type")
    public int mMallType;

    /**
     * A list of lists: the outer list holds one inner list of TravellerInfo for each nested JSON
     * array. For example, [[a,b],[c]] gives two groups of two and one.
     */
    @SerializedName("traveller_infos")
    public List<List<TravellerInfo>> mTravellerInfo;

    @SerializedName("travel_coupon_code_info")
    public List<OrderTravelCouponCodeInfo> mTravelCouponCodeInfo; //预约单预约描述信息

    @SerializedName("card_suggestion")
    public CardSuggestion mCardSuggestion;

    @SerializedName("headline_tips")
    public List<OrderHeadlineTip> mHeadlineTips;

    @Expose
    @SerializedName("is_display_aftersale")
    public int mIsDisplayAftersale;

    /**
     * Kept as a String, while the other flags here are ints or booleans, so it must be compared as
     * text.
     */
    @SerializedName("is_family_consume")
    public String mIsFamilyConsume;

    @SerializedName("vir_service_type")
    public int mVirServiceType;

    @SerializedName("travel_item")
    public TravelItem mTravelItem;

    /**
     * 已下单类型
     */
    @SerializedName("is_presell")
    public int mIsPresell;

    /**
     * 预售时支付定金 单位：分
     */
    @SerializedName("presell_deposit")
    public int mDeposit;

    /**
     * 预售时支付尾款 单位：分
     */
    @SerializedName("presell_final_payment")
    public int mFinalPayment;

    /**
     * 预售订单尾款支付开始时间
     */
    @SerializedName("presell_paytime_begin")
    public long mPresellBeginTime;

    /**
     * 预售订单尾款支付结束时间
     */
    @SerializedName("presell_paytime_end")
    public long mPresellEndTime;

    /**
     * 预售订单状态
     */
    @SerializedName("presell_deposit_status")
    public int mPresellStatus;

    /***
     * 申请进入退货返现阶段时间
     */
    @SerializedName("apply_return_left_time")
    public int mApplyReturnLeftTime;

    /***
     * 申请退货返现状态
     */
    @SerializedName("apply_return_status")
    public int mApplyReturnStatus;

    /***
     * 是否有申请退货返现操作按钮
     */
    @SerializedName("enable_apply_return")
    public boolean mEnableApplyReturn;

    /**
     * An int flag read from is_zero_go. As with the other int flags, an absent key gives 0.
     */
    @SerializedName("is_zero_go")
    public int mIsZeroGo;

    //pintuan order info
    @SerializedName("order_group_info")
    public PinTuanOrderInfo mPintuanOrderInfo;
    /**
     * Read from its own top-level key, group_code, not from inside order_group_info.
     */
    @SerializedName("group_code")
    public String mGroupCode;

    //待处理赔偿申请
    @SerializedName("compensation")
    public OrderCompensationItem mOrderCompensationItem;

    //预约单预约实现类型
    @SerializedName("order_attr")
    public int mOrderType;

    /**
     * A primitive long, so an absent gmt_pre_ship reads as 0 instead of null, unlike
     * mGeneratedTime.
     */
    @SerializedName("gmt_pre_ship")
    public long mGmtPreShip;
}
