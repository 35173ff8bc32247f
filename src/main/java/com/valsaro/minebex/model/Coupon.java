/*
 * Describes one coupon as the server returns it: value, threshold, validity window, source,
 * status, usage type, the items it does or does not apply to, and C2C shop fields. Unlike
 * ConfirmResult, it parcels itself as one JSON string. toJsonString builds that string and
 * GsonUtils.fromJsonSafely parses it back, so there is no per-field read and write order to keep
 * in step. A field travels in the parcel as long as the JSON mapping includes it.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.List;

/**
 * 优惠券
 */
public class Coupon extends MineBexBaseModel implements Parcelable {
    /*
     * 优惠券状态；
     */
    /**
     * 未使用
     */
    public static final int STATUS_NOT_USED = 0;
    /**
     * 已经使用
     */
    public static final int STATUS_USED = 1;
    /**
     * 已经过期
     */
    public static final int STATUS_EXPIRED = 2;

    /**
     * 优惠券来源 >>>>>>
     */
    /**
     * 满返折扣券
     */
    public static final int COUPON_MANFAN = 0;
    /**
     * 领券中心的优惠券
     */
    public static final int COUPON_GET = 1;

    /**
     * 类型
     */
    public static final int TYPE_ALL = 0;// 通用
    /**
     * TYPE_ALL, TYPE_PC and TYPE_MOBILE are int codes, while useType below holds a string; this
     * class does not convert between the two.
     */
    public static final int TYPE_PC = 1;// PC使用
    public static final int TYPE_MOBILE = 2;// 移动端 （M、APP、微信公共号、XFJ、也就是非PC）

    /**
     * 优惠券个人中心ID
     */
    @Expose
    @SerializedName("id")
    public String id;
    /**
     * 优惠券id
     */
    @Expose
    @SerializedName("coupon_id")
    public int coupon_id;
    /**
     * 优惠金额
     */
    @Expose
    @SerializedName("denominations")
    public int denominations;
    /**
     * 使用条件
     */
    @Expose
    @SerializedName("condition")
    public int condition;
    /**
     * 开始时间 秒
     */
    @Expose
    @SerializedName("start_time")
    public long start_time;
    /**
     * 结束时间
     */
    @Expose
    @SerializedName("end_time")
    public long end_time;
    /**
     * 使用条件描述
     */
    @Expose
    @SerializedName("notice")
    public String notice;
    /**
     * 满返、领券中心
     */
    @Expose
    @SerializedName("source")
    public int source;
    /**
     * 适用分类描述
     */
    @Expose
    @SerializedName("applicable_category")
    public String app_category;
    /**
     * 品牌描述
     */
    @Expose
    @SerializedName("applicable_brand")
    public String applicable_brand;
    /**
     * 新增优惠券状态 0 未用,1 已使用, 2 已过期
     */
    @Expose
    @SerializedName("status")
    public int status;
    /**
     * PC mobile all
     */
    @Expose
    @SerializedName("use_type")
    public String useType;
    /**
     * PC mobile all 对优惠券的描述
     */
    @Expose
    @SerializedName("coupon_condition")
    public String bdCouponCondition;


    /**
     * 购后返现用到 start*********
     */
    @Expose
    @SerializedName("gmt_create")
    public String Gmt;

    /**
     * 优惠券类型
     */
    @Expose
    @SerializedName("type")
    public int type;

    /**
     * 购后返现用到
     */
    public int selected;

    /**
     * 优惠券中的商品
     */
    @SerializedName("limit_items")
    public List<CouponProduct> couponProducts;
    /**
     * 不可用优惠券
     */
    @SerializedName("unavailable_items")
    public List<CouponProductInfo> unavailableItems;

    @Expose
    @SerializedName("unavailable_items_title")
    public String unavailableItemsTitle;

    @Expose
    @SerializedName("serial_number")
    public String serial_number;

    /**
     * 备注
     */
    @Expose
    @SerializedName("tip")
    public String tip;
    @Expose
    @SerializedName("sub_title")
    public String subTitle;
    @Expose
    @SerializedName("event_id")
    public int eventId;
    @Expose
    @SerializedName("customized_desc")
    public List<String> customizedDesc;

    /**
     * Despite its name, this field reads the my_coupon_brand_id key.
     */
    @Expose
    @SerializedName("my_coupon_brand_id")
    public int mMyCouponId;

    /**
     * The my_coupon_id key goes into this String field, not into mMyCouponId above.
     */
    @Expose
    @SerializedName("my_coupon_id")
    public String c2c_coupon_id;
    @Expose
    @SerializedName("ctc_target_type")
    public String mC2cTargetType;
    @Expose
    @SerializedName("ctc_target_url")
    public String mC2cTargetUrl;
    @SerializedName("coupon_category")
    @Expose
    public String bdCouponCategory;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes exactly one string and ignores flags; nested lists such as couponProducts and
     * unavailableItems ride inside that string instead of being parcelled separately.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 以 JSON 字符串形式写入
        dest.writeString(toJsonString());
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            // This single readString must match the single writeString above, and the whole coupon
            // is rebuilt through the JSON mapping.
            return GsonUtils.fromJsonSafely(source.readString(), Coupon.class);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

}
