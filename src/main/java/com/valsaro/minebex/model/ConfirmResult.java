/*
 * Holds the server's answer when an order is confirmed before payment: items, address, coupons,
 * fees, pay methods, presale terms and payment popups, each filled from the JSON key named in its
 * @SerializedName. The object can also travel between Android components as a Parcelable.
 * writeToParcel flattens a fixed subset of the fields in a set order, and the protected
 * constructor, reached through CREATOR, reads them back in exactly that order. The two sequences
 * must stay in step, because adding, dropping or reordering a step on one side shifts every later
 * read onto the wrong bytes. Fields outside that sequence come back as null, zero or false after a
 * parcel round trip.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.bean.ProductItem;
import com.valsaro.minebex.model.net.request.BeidaiPayAuthePop;
import com.valsaro.minebex.model.net.request.BzbPayOpenPop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 确认订单信息
 */
public class ConfirmResult extends MineBexBaseModel implements Parcelable {

    @Expose
    @SerializedName("success")
    public boolean success;
    @Expose
    @SerializedName("message")
    public String message;
    /**
     * ProductItem comes from the c2c bean package and is parcelled through ProductItem.CREATOR, so
     * that class's Creator must read exactly what its own writeToParcel writes.
     */
    @Expose
    @SerializedName("items")
    public List<ProductItem> mItems;
    @Expose
    @SerializedName("oversea_status")
    public int mOverseaStatus; //1,海淘 2转海淘
    @Expose
    @SerializedName("default_address")
    public Address address;
    @Expose
    @SerializedName("cash_balance")
    public int balance;
    @Expose
    @SerializedName("order_type")
    public String mOrderType;
    @Expose
    @SerializedName("travel_contract")
    public String mTravelContract;
    @Expose
    @SerializedName("travel_item")
    public TravelItem mTravelItem;
    @Expose
    @SerializedName("ts")
    public int timestamp;
    @Expose
    @SerializedName("sign")
    public String sign;
    /**
     * Although deprecated, this list is still part of the parcel sequence between sign and
     * coupons, so its read and write can only be removed together.
     */
    @Expose
    @SerializedName("manfan")
    @Deprecated
    public List<Manfan> manfan;
    /**
     * Each Coupon parcels itself as a single JSON string (see Coupon.writeToParcel), so both
     * coupon lists carry whatever that JSON form holds instead of a field-by-field layout.
     */
    @Expose
    @SerializedName("coupons")
    public ArrayList<Coupon> coupons;
    @Expose
    @SerializedName("na_coupons")
    public ArrayList<Coupon> na_coupons;
    @Expose
    public String data;
    @Expose
    @SerializedName("point_fee")
    public int mPointFee;
    @Expose
    @SerializedName("shipping_fee") // 实际运费，运费减去要免除掉的团员特权
    public int shippingFee;
    @Expose
    @SerializedName("default_pay_method")
    public String mDefaultPayMethod;
    @Expose
    @SerializedName("pay_methods")
    public List<String> mPayMethods;
    @Expose
    public ArrayList<CartItem> cart_items;
    @Expose
    @SerializedName("expenses")
    public ArrayList<ExpensesInfo> mExpenses;
    @Expose
    public int total_price;
    @Expose
    @SerializedName("show_presell_protocol")
    public int mShowPresellProtocol;
    @Expose
    @SerializedName("presell_paytime_begin")
    public long mPreSellPayTimeBegin;
    @Expose
    @SerializedName("presell_paytime_end")
    public long mPreSellPayTimeEnd;
    @Expose
    @SerializedName("presell_deposit")
    public double mPresellDeposit;
    @Expose
    @SerializedName("presell_deduction")
    public double mPresellDeduction;
    @Expose
    @SerializedName("presell_final_payment")
    public double mPresellPayment;
    @Expose
    @SerializedName("presell_protocol_url")
    public String mPresellProtocolUrl;
    @SerializedName("is_hidden_coupon")
    public int isHiddenCoupon;
    @SerializedName("is_hidden_remark")
    public int isHiddenRemark;
    @SerializedName("is_hidden_address")
    public int isHiddenAddress;
    @SerializedName("total_taxes_price")
    public int mTotalTaxes;
    @Expose
    @SerializedName("pay_tip")
    public String mPayTip;
    /**
     * Keys and values are Integers taken from the JSON object; neither this map nor
     * shippingTaxesMap is in the parcel sequence, so both are null on an object rebuilt from a
     * Parcel.
     */
    @Expose
    @SerializedName("shipping_fee_map")
    public HashMap<Integer, Integer> shippingFeeMap;
    @SerializedName("shipping_tax_fee_map")
    public HashMap<Integer, Integer> shippingTaxesMap;  //key为iid,value为真实运费
    @Expose
    @SerializedName("total_shipping_fee")
    public int mTotalShippingFee;
    @Expose
    @SerializedName("need_card_image")
    @Deprecated //消费者证件上传需求取消
    public int mNeedCardImage;
    /**
     * None of the popup fields in this class is in the parcel sequence, so each is null after a
     * parcel round trip.
     */
    @Expose
    @SerializedName("confirm_pay_popup")
    public ConfirmPayPop mConfirmPayPop; //北贷弹层
    /**
     * These three fields have no annotations, so under Gson's default naming their keys are the
     * field names; none of them is parcelled.
     */
    public String buy_member_card_url;
    public String trial_buy_member_card_url;
    public boolean show_vip_guide;
    @Expose
    @SerializedName("payment")
    public int mPayment;
    /**
     * mSelectInstallment, the two pay_methods_desc maps and mPayPromotions are left out of the
     * parcel and come back null.
     */
    @Expose
    @SerializedName("select_installment")
    public SelectInstallment mSelectInstallment;
    @Expose
    @SerializedName("expenses_v2")
    public ArrayList<ExpensesInfo> mExpensesV2;
    @Expose
    @SerializedName("cash_balance_cost")
    public int mCashBalanceCost;
    @Expose
    @SerializedName("activity_infos")
    public List<TradeActivityInfo> mTradeActivityInfos;
    @Expose
    @SerializedName("cash_balance_text")
    public String mCashBalanceText;
    @Expose
    @SerializedName("used_point_fee")
    public boolean mUsedPointFee;
    @Expose
    @SerializedName("used_cash_balance")
    public boolean mUsedCashBalance;
    @Expose
    @SerializedName("need_card_status")
    public int mNeedCardStatus;
    @Expose
    @SerializedName("paybar_promotion_text")
    public String mPaybarPromotiontext;
    @Expose
    @SerializedName("point_discount_text")
    public String mPointDiscountText;
    @Expose
    @SerializedName("coupon_discount_text")
    public String mCouponDiscountText;
    @Expose
    @SerializedName("total_payment_text")
    public String mTotalPaymentText;
    @Expose
    @SerializedName("pay_methods_desc")
    @Deprecated
    public HashMap<String, String> mPayMethodDesc;
    @Expose
    @SerializedName("pay_methods_desc_v2")
    public HashMap<String, PayMethodDesc> mPayMethodDescV2;
    @Expose
    @SerializedName("presell")
    public TradePresell mTradePresell;
    @Expose
    @SerializedName("pay_promotion")
    @Deprecated
    public HashMap<String, String> mPayPromotions;
    @Expose
    @SerializedName("total_payment")
    public int mTotalPayment;
    @Expose
    @SerializedName("point_discount")
    public int mPointDiscount;
    @Expose
    @SerializedName("coupon_discount")
    public int mCouponDiscount;
    @Expose
    @SerializedName("real_payment")
    public int mRealPayment;
    @Expose
    @SerializedName("coupon_id")
    public String mCouponId;
    @Expose
    @SerializedName("ctc_shop_coupon_ids")
    public List<String> mCtcShopCouponIds;
    @Expose
    @SerializedName("coupon_brand_ids")
    public List<String> mCouponBrandIds;
    /**
     * This field is typed ConfirmPayPop even though BeidaiPayAuthePop is imported; that class is
     * used only by mBeidaiPayDoubleAuthePop, under select_double_beidai_pay_popup.
     */
    @Expose
    @SerializedName("select_beidai_pay_popup")
    public ConfirmPayPop mBeidaiPayAuthePop;
    @Expose
    @SerializedName("confirm_beidai_fund_pay_popup")
    public BzbPayOpenPop mBzbPayPop;
    @Expose
    @SerializedName("select_credit_pay_popup")
    public ConfirmPayPop mSelectCreditPayPop;
    @Expose
    @SerializedName("select_double_beidai_pay_popup")
    public BeidaiPayAuthePop mBeidaiPayDoubleAuthePop;
    @Expose
    @SerializedName("confirm_beidai_pay_popup")
    public ConfirmPayPop mBeidaiConfirmPayPop;
    /**
     * ms_items, total_return_amount and deduction_amount are not parcelled; mMemberCard below is
     * the last field that is.
     */
    @Expose
    @SerializedName("ms_items")
    public List<MSItem> mMSItems;
    @Expose
    @SerializedName("total_return_amount")
    public String mTotalReturnAmount;
    @Expose
    @SerializedName("deduction_amount")
    public int mDeductionAmount;
    @Expose
    @SerializedName("member_card")
    public MemberCard mMemberCard;

    /**
     * Android finds this static field by name when it unparcels the object, and it delegates to
     * the protected constructor, which is why that constructor has to mirror writeToParcel.
     */
    public static final Parcelable.Creator<ConfirmResult> CREATOR =
            new Parcelable.Creator<ConfirmResult>() {

                @Override
                public ConfirmResult createFromParcel(Parcel in) {
                    return new ConfirmResult(in);
                }

                @Override
                public ConfirmResult[] newArray(int size) {
                    // The returned slots start as null.
                    return new ConfirmResult[size];
                }

            };

    /**
     * A literal order_type value kept next to mOrderType; nothing in this class compares against
     * it.
     */
    public static final String ORDER_TYPE_TRAVEL = "travel_order";

    /**
     * Reads in the same order as writeToParcel. For example, success true is written as byte 1,
     * and 1 != 0 restores true. A null list is written with a length of -1, and
     * createTypedArrayList then returns null rather than an empty list.
     */
    protected ConfirmResult(Parcel in) {
        success = in.readByte() != 0;
        message = in.readString();
        mItems = in.createTypedArrayList(ProductItem.CREATOR);
        mOverseaStatus = in.readInt();
        // writeParcelable recorded the class name, and readParcelable uses the given class loader
        // to find that class; a null address written there reads back as null.
        address = in.readParcelable(Address.class.getClassLoader());
        balance = in.readInt();
        mOrderType = in.readString();
        mTravelContract = in.readString();
        mTravelItem = in.readParcelable(TravelItem.class.getClassLoader());
        timestamp = in.readInt();
        sign = in.readString();
        manfan = in.createTypedArrayList(Manfan.CREATOR);
        coupons = in.createTypedArrayList(Coupon.CREATOR);
        na_coupons = in.createTypedArrayList(Coupon.CREATOR);
        data = in.readString();
        mPointFee = in.readInt();
        shippingFee = in.readInt();
        mDefaultPayMethod = in.readString();
        // createStringArrayList pairs with writeStringList; reading this with a typed-list call
        // would misparse every field after it.
        mPayMethods = in.createStringArrayList();
        cart_items = in.createTypedArrayList(CartItem.CREATOR);
        mExpenses = in.createTypedArrayList(ExpensesInfo.CREATOR);
        total_price = in.readInt();
        mShowPresellProtocol = in.readInt();
        // Longs and doubles are read at their own widths, and reading one as an int would misalign
        // all later reads.
        mPreSellPayTimeBegin = in.readLong();
        mPreSellPayTimeEnd = in.readLong();
        mPresellDeposit = in.readDouble();
        mPresellDeduction = in.readDouble();
        mPresellPayment = in.readDouble();
        mPresellProtocolUrl = in.readString();
        isHiddenCoupon = in.readInt();
        isHiddenRemark = in.readInt();
        isHiddenAddress = in.readInt();
        mTotalTaxes = in.readInt();
        mPayTip = in.readString();
        mTotalShippingFee = in.readInt();
        mNeedCardImage = in.readInt();
        mPayment = in.readInt();
        mExpensesV2 = in.createTypedArrayList(ExpensesInfo.CREATOR);
        mCashBalanceCost = in.readInt();
        mTradeActivityInfos = in.createTypedArrayList(TradeActivityInfo.CREATOR);
        mCashBalanceText = in.readString();
        mUsedPointFee = in.readByte() != 0;
        mUsedCashBalance = in.readByte() != 0;
        mNeedCardStatus = in.readInt();
        mPaybarPromotiontext = in.readString();
        mPointDiscountText = in.readString();
        mCouponDiscountText = in.readString();
        mTotalPaymentText = in.readString();
        mTradePresell = in.readParcelable(TradePresell.class.getClassLoader());
        mTotalPayment = in.readInt();
        mPointDiscount = in.readInt();
        mCouponDiscount = in.readInt();
        mRealPayment = in.readInt();
        mCouponId = in.readString();
        mCtcShopCouponIds = in.createStringArrayList();
        mCouponBrandIds = in.createStringArrayList();
        // This is the last field read, so any new parcelled field goes after this line and after
        // the matching write of mMemberCard.
        mMemberCard = in.readParcelable(MemberCard.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that none of the flattened contents are file descriptors.
        return 0;
    }

    /**
     * flags is passed on to each nested writeParcelable, so nested objects are written in the same
     * context as this one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boolean is written as one byte: true becomes 1 and false becomes 0.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(message);
        dest.writeTypedList(mItems);
        dest.writeInt(mOverseaStatus);
        dest.writeParcelable(address, flags);
        dest.writeInt(balance);
        dest.writeString(mOrderType);
        dest.writeString(mTravelContract);
        dest.writeParcelable(mTravelItem, flags);
        dest.writeInt(timestamp);
        dest.writeString(sign);
        dest.writeTypedList(manfan);
        dest.writeTypedList(coupons);
        dest.writeTypedList(na_coupons);
        dest.writeString(data);
        dest.writeInt(mPointFee);
        dest.writeInt(shippingFee);
        dest.writeString(mDefaultPayMethod);
        dest.writeStringList(mPayMethods);
        dest.writeTypedList(cart_items);
        dest.writeTypedList(mExpenses);
        dest.writeInt(total_price);
        dest.writeInt(mShowPresellProtocol);
        dest.writeLong(mPreSellPayTimeBegin);
        dest.writeLong(mPreSellPayTimeEnd);
        dest.writeDouble(mPresellDeposit);
        dest.writeDouble(mPresellDeduction);
        dest.writeDouble(mPresellPayment);
        dest.writeString(mPresellProtocolUrl);
        dest.writeInt(isHiddenCoupon);
        dest.writeInt(isHiddenRemark);
        dest.writeInt(isHiddenAddress);
        dest.writeInt(mTotalTaxes);
        dest.writeString(mPayTip);
        dest.writeInt(mTotalShippingFee);
        dest.writeInt(mNeedCardImage);
        dest.writeInt(mPayment);
        dest.writeTypedList(mExpensesV2);
        dest.writeInt(mCashBalanceCost);
        dest.writeTypedList(mTradeActivityInfos);
        dest.writeString(mCashBalanceText);
        dest.writeByte((byte) (mUsedPointFee ? 1 : 0));
        dest.writeByte((byte) (mUsedCashBalance ? 1 : 0));
        dest.writeInt(mNeedCardStatus);
        dest.writeString(mPaybarPromotiontext);
        dest.writeString(mPointDiscountText);
        dest.writeString(mCouponDiscountText);
        dest.writeString(mTotalPaymentText);
        dest.writeParcelable(mTradePresell, flags);
        dest.writeInt(mTotalPayment);
        dest.writeInt(mPointDiscount);
        dest.writeInt(mCouponDiscount);
        dest.writeInt(mRealPayment);
        dest.writeString(mCouponId);
        dest.writeStringList(mCtcShopCouponIds);
        dest.writeStringList(mCouponBrandIds);
        dest.writeParcelable(mMemberCard, flags);
    }

}
