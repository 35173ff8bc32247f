/*
 * Models one shop or event group in the cart: Gson fills its fields from JSON, including the list
 * of Product entries and the coupon, promotion, tax and cross-border fields. isChecked,
 * canUseCoupon and setChecked derive or push the selection state through the product list, so the
 * group keeps no checked flag of its own. writeToParcel and the Parcel constructor carry a subset
 * of the fields through a Parcel, and both must handle that subset in the same order.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartItem extends MineBexBaseModel implements Parcelable{
    @Expose
    @SerializedName("mid")
    public int mMartId;
    @Expose
    @SerializedName("is_forward")
    public boolean mIsForward = true;
    @Expose
    @SerializedName("event_id")
    public int mEId;
    @Expose
    @SerializedName("event_type")
    public String mEventType;
    @Expose
    @SerializedName("logo")
    public String mLogo;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("brand")
    public String mBrand;
    @Expose
    @SerializedName("ship_city")
    public String mShipCity;

    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;

    @Expose
    @SerializedName("hidden_time")
    public boolean mHiddenTime;

    /**
     * Stays null when the JSON lacks items; the selection methods below treat null as nothing
     * selected.
     */
    @Expose
    @SerializedName("items")
    public List<Product> mProducts;
    /**
     * 消减额
     */
    @Expose
    @SerializedName("discount_fee")
    public int mDiscountFee;

    /**
     * 券信息状态
     */
    @Expose
    @SerializedName("coupon_brand_status")
    public int mCouponBrandStatus;
    /**
     * 应用优惠券id，自己的那张
     */
    @Expose
    @SerializedName("my_coupon_brand_id")
    public int mMyCouponBrandId;

    /**
     * 优惠券id
     */
    @Expose
    @SerializedName("coupon_brand_id")
    public int mCouponBrandId;
    /**
     * 优惠券使用提示信息
     */
    @Expose
    @SerializedName("coupon_brand_fee_text")
    public String mCouponBrandFreeText;
    @Expose
    @SerializedName("coupon_brand_fee")
    public int mCouponBrandFree;
    /**
     * 优惠券使用提示信息
     */
    @Expose
    @SerializedName("coupon_brand_text")
    public String mCouponBrandText;
    /**
     * 品牌券使用图标提示
     */
    @Expose
    @SerializedName("order_coupon_brand_icon")
    public String mCouponBrandIcon;

    @Expose
    @SerializedName("limit_num")
    public int mLimitNum;

    @Expose
    public int price_off;
    @Expose
    public int price;

    @Expose
    public String order_promotion_text;
    @Expose
    public String order_promotion_icon;
    @Expose
    public String promotion_fee_text;
    @SerializedName("promotion_fee_type")
    public int mPromotionType;
    @Expose
    public int promotion_fee;
    /**
     * 非新用户不能购买提示
     */
    @Expose
    @SerializedName("cross_new_member_text")
    public String mNewMemberCrossText;

    /**
     * 是否领取个人优惠券
     */
    @SerializedName("have_ctc_coupon")
    public boolean mHaveC2CCoupon;
    @SerializedName("cross_message")
    public String mCrossMessage;
    @SerializedName("item_cross_text")
    public String mCrossTip;

    @SerializedName("tax_fee")
    public int mTaxesPrice;

    @SerializedName("seller_uid")
    public String uid;
    // A mall shop that leads to a brand page: coupons are fetched per brand and the shop header opens mJumpUrl.
    @SerializedName("is_mall_to_brand")
    public boolean mIsMallToBrand;
    @SerializedName("brand_id")
    public String mBrandId;
    @SerializedName("jump_url")
    public String mJumpUrl;
    // Cost lines of this shop group on the pay page (same "expenses" entries as Trade and ConfirmResult).
    @Expose
    @SerializedName("expenses")
    public java.util.ArrayList<ExpensesInfo> mExpenses;
    /**
     * These fields carry no SerializedName, so any JSON mapping uses their field names as keys;
     * all five are written to and read from the parcel.
     */
    public long ctc_my_coupon_id;
    public String ctc_coupon_fee_text;
    public int ctc_coupon_status;
    public int ctc_coupon_fee;
    public String ctc_coupon_text;

    @Expose
    @SerializedName("activity_discount_fee")
    public int mActivityDiscountFee;

    // 价格说明（如海外购税费提示），结算页和购物车显示
    @SerializedName("price_desc")
    public String mPriceDesc;

    /**
     * Leaves every field at its default, with mIsForward true.
     */
    public CartItem(){
    }

    /**
     * 判断品类池子是否选中
     */
    public boolean isChecked(){
        // Starts true and turns false at the first unchecked product, so a null list gives false
        // while an empty list gives true; for three products with the second unchecked, the loop
        // stops at the second and returns false.
        boolean isChecked = true;
        if (mProducts != null){
            for (Product item : mProducts){
                if (!item.isChecked()){
                    isChecked = false;
                    break;
                }
            }
        }else{
            isChecked = false;
        }

        return isChecked;
    }

    /**
     * 判断品类池子可否使用优惠券
     */
    public boolean canUseCoupon(){
        // Unlike isChecked, one checked product is enough: with products checked, unchecked,
        // unchecked it returns true at the first; a null or empty list, or none checked, gives
        // false.
        boolean canUseCoupon = false;
        if (mProducts != null){
            for (Product item : mProducts){
                if (item.isChecked()){
                    canUseCoupon = true;
                    break;
                }
            }
        }
        return canUseCoupon;
    }


    /**
     * Pushes the state into every product, where isChecked and canUseCoupon read it back; with a
     * null list nothing changes, and isChecked stays false even after setChecked(true).
     */
    public void setChecked(boolean checked){
        if (mProducts != null){
            for (Product item : mProducts) {
                item.setChecked(checked);
            }
        }
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in CartItem(Parcel); adding, removing or moving
        // one write without the same change there shifts every later read onto the wrong value.
        // mCrossMessage, mCrossTip, mIsMallToBrand, mBrandId, mJumpUrl, mExpenses and mPriceDesc
        // are not written, so they come back null or false.
        dest.writeInt(this.mMartId);
        dest.writeInt(this.mEId);
        dest.writeString(this.mEventType);
        dest.writeString(this.mLogo);
        dest.writeString(this.mTitle);
        dest.writeString(this.mBrand);
        dest.writeString(this.mShipCity);
        dest.writeLong(this.mBeginTime);
        dest.writeLong(this.mEndTime);
        // Writes the list size before the Product entries, or -1 for a null list, which
        // createTypedArrayList turns back into null.
        dest.writeTypedList(mProducts);
        dest.writeInt(this.mDiscountFee);
        dest.writeInt(this.mCouponBrandStatus);
        dest.writeInt(this.mMyCouponBrandId);
        dest.writeInt(this.mCouponBrandId);
        dest.writeString(this.mCouponBrandFreeText);
        dest.writeInt(this.mCouponBrandFree);
        dest.writeString(this.mCouponBrandText);
        dest.writeString(this.mCouponBrandIcon);
        dest.writeInt(this.mLimitNum);
        // Booleans go as one byte, 1 or 0, and are read back as true for any non-zero byte.
        dest.writeByte(mIsForward ? (byte) 0x01 : (byte) 0x00);
        dest.writeString(this.order_promotion_text);
        dest.writeString(this.order_promotion_icon);
        dest.writeString(this.promotion_fee_text);
        dest.writeInt(this.mPromotionType);
        dest.writeInt(this.promotion_fee);
        dest.writeString(this.mNewMemberCrossText);
        dest.writeInt(this.mTaxesPrice);
        dest.writeByte(mHaveC2CCoupon ? (byte) 0x01 : (byte) 0x00);
        dest.writeString(this.uid);
        dest.writeLong(this.ctc_my_coupon_id);
        dest.writeString(this.ctc_coupon_fee_text);
        dest.writeInt(this.ctc_coupon_status);
        dest.writeInt(this.ctc_coupon_fee);
        dest.writeString(this.ctc_coupon_text);
        dest.writeInt(this.price);
        dest.writeInt(this.price_off);
        dest.writeByte((byte) (mHiddenTime ? 1 : 0));
        dest.writeInt(this.mActivityDiscountFee);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; mIsForward is taken from the
     * parcel rather than keeping its true default.
     */
    protected CartItem(Parcel in) {
        this.mMartId = in.readInt();
        this.mEId = in.readInt();
        this.mEventType = in.readString();
        this.mLogo = in.readString();
        this.mTitle = in.readString();
        this.mBrand = in.readString();
        this.mShipCity = in.readString();
        this.mBeginTime = in.readLong();
        this.mEndTime = in.readLong();
        // Product.CREATOR rebuilds each element, so Product must stay Parcelable with matching
        // read and write code.
        this.mProducts = in.createTypedArrayList(Product.CREATOR);
        this.mDiscountFee = in.readInt();
        this.mCouponBrandStatus = in.readInt();
        this.mMyCouponBrandId = in.readInt();
        this.mCouponBrandId = in.readInt();
        this.mCouponBrandFreeText = in.readString();
        this.mCouponBrandFree = in.readInt();
        this.mCouponBrandText = in.readString();
        this.mCouponBrandIcon = in.readString();
        this.mLimitNum = in.readInt();
        this.mIsForward = in.readByte() != 0x00;
        this.order_promotion_text = in.readString();
        this.order_promotion_icon = in.readString();
        this.promotion_fee_text = in.readString();
        this.mPromotionType = in.readInt();
        this.promotion_fee = in.readInt();
        this.mNewMemberCrossText = in.readString();
        this.mTaxesPrice = in.readInt();
        this.mHaveC2CCoupon = in.readByte() != 0x00;
        this.uid = in.readString();
        this.ctc_my_coupon_id = in.readLong();
        this.ctc_coupon_fee_text = in.readString();
        this.ctc_coupon_status = in.readInt();
        this.ctc_coupon_fee = in.readInt();
        this.ctc_coupon_text = in.readString();
        this.price = in.readInt();
        this.price_off = in.readInt();
        this.mHiddenTime = in.readByte() != 0;
        this.mActivityDiscountFee = in.readInt();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild CartItem objects
     * and arrays from a parcel.
     */
    public static final Parcelable.Creator<CartItem> CREATOR = new Parcelable.Creator<CartItem>() {
        public CartItem createFromParcel(Parcel source) {
            return new CartItem(source);
        }

        // Returns an array of nulls of the given size for the framework to fill.
        public CartItem[] newArray(int size) {
            return new CartItem[size];
        }
    };
}
