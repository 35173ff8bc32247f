/*
 * Describes a product line as it appears in an order or a cart, filled by Gson and passed between
 * components as a Parcelable. The Parcel constructor and writeToParcel walk the same field
 * sequence. mEventId and mActivityIcons are not part of that sequence and are lost on a parcel
 * round trip. The checked state is stored as the int is_choosed and read and written through
 * isChecked and setChecked. analyseId reports mIId as a decimal string.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product extends MineBexBaseModel implements Parcelable {

    @SerializedName("tags")
    public String mTags;
    @SerializedName("event_id")
    public long mEventId;

    /**
     * 贝贝商品 id
     */
    @Expose
    @SerializedName("iid")
    public int mIId;

    /**
     * 订单商品 id
     */
    @Expose
    @SerializedName("oiid")
    public int mOIId;

    /**
     * 购物车商品 id
     */
    @Expose
    @SerializedName("cart_id")
    public int mCartId;

    /**
     * 商品 sku
     */
    @Expose
    @SerializedName("sku_id")
    public int mSId;

    /**
     * 购买商品的 sku 属性描述
     */
    @Expose
    @SerializedName("sku_props")
    public String mSDescription;

    /**
     * 购买商品的sku后台描述
     */
    @Expose
    @SerializedName("sku_properties")
    public String mSkUDes;

    /**
     * 商品名
     */
    @Expose
    @SerializedName("title")
    public String mTitle;
    /**
     * 商品图片
     */
    @Expose
    @SerializedName("img")
    public String mImage;
    /**
     * 实际单价
     */
    @Expose
    @SerializedName("price")
    public int mPrice;
    /**
     * sale_num(sale_fee / sale_num) 非 sku (sku_price / sale_num)
     */
    @Expose
    @SerializedName("origin_price")
    public int mPriceOri;
    /**
     * 品牌版中sku单价
     */
    @Expose
    @SerializedName("price_ori")
    public int mBrandPriceOri;
    /**
     * 数量，购物车数量
     */
    @Expose
    @SerializedName("num")
    public int mNum;
    /**
     * 剩余数量
     */
    @Expose
    @SerializedName("left_num")
    public int mLeftNum;

    @Expose
    @SerializedName("subtotal")
    public int mSubTotal;
    /**
     * 折扣（单位：分）
     */
    @Expose
    @SerializedName("discount")
    public int mDiscount;

    /**
     * 支付金额
     */
    @Expose
    @SerializedName("total_fee")
    public int mTotalFee;

    @Expose
    @SerializedName("aftersale_status")
    public int mAfterSaleStatus;

    @Expose
    @SerializedName("aftersale")
    public String mAfterSaleDesc;


    /**
     * 是否勾选，0 未勾选，1 已勾选
     */
    @SerializedName("is_choosed")
    public int is_choosed;

    /**
     * 购物车item_id
     */
    public CartItem mCartItem;

    /**
     * 促销文案
     */
    @Expose
    public String promotion_text;

    @SerializedName("pocket_money_tip")
    public String mPocketMoneyTip;

    /**
     * 有礼商品提示
     */
    @Expose
    @SerializedName("tips")
    public String mTips;

    /**
     * 展示的圈的名称
     */
    @Expose
    @SerializedName("event_type")
    public String mEventType;
    /**
     * 展示的圈id
     */
    @Expose
    @SerializedName("moment_id")
    public String mMomentId;

    /**
     * Declared as Object, so Gson fills it with whatever the JSON holds, such as maps, lists or
     * primitives. It is not parcelled.
     */
    @Expose
    @SerializedName(value = "activity_icons")
    public Object mActivityIcons;

    /**
     * 晒单评论tags
     */
    @Expose
    @SerializedName("rate_tags")
    public List<RateTags> mRateTags;

    /**
     * 征集提示的类型
     */
    @Expose
    @SerializedName(value = "tip_type")
    public int mTipType;
    /**
     * 征集提示文案
     */
    @Expose
    @SerializedName(value = "tip_txt")
    public String mTipTxt;

    /**
     * 在订单界面需要用的提示文字标识
     */
    public boolean local_flag_invalid, local_flag_invalid_last;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field on one
     * side only would shift every later read onto the wrong value. Called through CREATOR.
     */
    protected Product(Parcel in) {
        mIId = in.readInt();
        mOIId = in.readInt();
        mCartId = in.readInt();
        mSId = in.readInt();
        mSDescription = in.readString();
        mSkUDes = in.readString();
        mTitle = in.readString();
        mImage = in.readString();
        mPrice = in.readInt();
        mPriceOri = in.readInt();
        mBrandPriceOri = in.readInt();
        mNum = in.readInt();
        mLeftNum = in.readInt();
        mSubTotal = in.readInt();
        mDiscount = in.readInt();
        mTotalFee = in.readInt();
        mAfterSaleStatus = in.readInt();
        mAfterSaleDesc = in.readString();
        is_choosed = in.readInt();
        promotion_text = in.readString();
        // Pairs with writeParcelable below and uses CartItem's loader; a null cart item is written
        // and read back as null.
        mCartItem = in.readParcelable(CartItem.class.getClassLoader());
        mTips = in.readString();
        mEventType = in.readString();
        mMomentId = in.readString();
        // Pairs with writeTypedList; a list written as null comes back as null rather than empty.
        mRateTags = in.createTypedArrayList(RateTags.CREATOR);
        mTags = in.readString();
        mTipType = in.readInt();
        mTipTxt = in.readString();
        mPocketMoneyTip = in.readString();
        // The two local flags travel as single bytes, 1 for true and 0 for false, matching the
        // writeByte calls.
        local_flag_invalid = in.readByte() != 0;
        local_flag_invalid_last = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIId);
        dest.writeInt(mOIId);
        dest.writeInt(mCartId);
        dest.writeInt(mSId);
        dest.writeString(mSDescription);
        dest.writeString(mSkUDes);
        dest.writeString(mTitle);
        dest.writeString(mImage);
        dest.writeInt(mPrice);
        dest.writeInt(mPriceOri);
        dest.writeInt(mBrandPriceOri);
        dest.writeInt(mNum);
        dest.writeInt(mLeftNum);
        dest.writeInt(mSubTotal);
        dest.writeInt(mDiscount);
        dest.writeInt(mTotalFee);
        dest.writeInt(mAfterSaleStatus);
        dest.writeString(mAfterSaleDesc);
        dest.writeInt(is_choosed);
        dest.writeString(promotion_text);
        // The flags argument is passed through so CartItem sees the same write flags.
        dest.writeParcelable(mCartItem, flags);
        dest.writeString(mTips);
        dest.writeString(mEventType);
        dest.writeString(mMomentId);
        dest.writeTypedList(mRateTags);
        dest.writeString(mTags);
        dest.writeInt(mTipType);
        dest.writeString(mTipTxt);
        dest.writeString(mPocketMoneyTip);
        dest.writeByte((byte) (local_flag_invalid ? 1 : 0));
        dest.writeByte((byte) (local_flag_invalid_last ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * Only the value 1 counts as checked; 0 or any other number reads as unchecked.
     */
    public boolean isChecked() {
        return this.is_choosed == 1;
    }

    /**
     * Stores only 1 or 0, so a later isChecked returns exactly the flag set here.
     */
    public void setChecked(boolean isChecked) {
        if (isChecked) {
            this.is_choosed = 1;
        } else {
            this.is_choosed = 0;
        }
    }

    /**
     * Decimal string of mIId; an item whose JSON has no iid reports "0".
     */
    @Override
    public String analyseId() {
        return Integer.toString(mIId);
    }
}
