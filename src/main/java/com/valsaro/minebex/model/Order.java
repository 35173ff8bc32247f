/*
 * Holds one order as Gson fills it from the JSON keys named in each @SerializedName, plus
 * client-side fields such as orderIndex and isEnd that carry no key annotation. Money-like fields
 * are plain ints, and getFee turns mTotalPrice into a two-decimal string by dividing by 100. The
 * two static getTradeStatusStringResourceId overloads map a status string to a string resource id.
 * The three-argument overload applies overrides by order type and order attribute, then defers to
 * the one-argument table. Fields without @Expose are skipped only if the Gson instance is built to
 * require that annotation.
 */
package com.valsaro.minebex.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.c2c.bean.UserInfoItem;

import java.math.BigDecimal;
import java.util.List;

/**
 * Does not extend MineBexBaseModel, unlike the other models in this package.
 */
public class Order extends MineBexBaseModel {

    /**
     * Value of isZeroGo that marks a share-rebate order, matching that field's 1/0 convention.
     */
    public static final int ZERO_GO = 1;

    /**
     * Status codes compared with TextUtils.equals in getTradeStatusStringResourceId;
     * STATUS_WAIT_FOR_ZHONGCHOU has no branch there, so it resolves to order_status_unknown.
     */
    public static final String STATUS_WAIT_FOR_PAY = "WAIT_FOR_PAY";
    public static final String STATUS_DELETED = "DELETE";
    public static final String STATUS_CLOSED = "CLOSE";
    public static final String STATUS_DONE = "DONE";
    public static final String STATUS_WAIT_FOR_SHIPPING = "WAIT_FOR_SHIPPING";
    public static final String STATUS_WAIT_FOR_RECEIVING = "WAIT_FOR_RECEIVING";
    public static final String STATUS_UNCOMMENT = "UNCOMMENT";
    public static final String STATUS_WAIT_FOR_GROUP = "WAIT_FOR_GROUP";
    public static final String STATUS_WAIT_FOR_ZHONGCHOU = "WAIT_FOR_ZHONGCHOU";

    /**
     * Compared as a string against mShipmentId; "0" is the value the mShipmentId comment ties to
     * C2C seller shipping.
     */
    public static final String SHIPMENT_ID_C2C_DELIVER_DIRECTLY = "0";

    /**
     * 买家用户 id
     */
    @Expose
    @SerializedName(value = "uid")
    public String mUid;
    /**
     * 订单 id
     */
    @Expose
    @SerializedName(value = "oid")
    public String mId;
    /**
     * 卖家 nick
     */
    @Expose
    @SerializedName(value = "nick")
    public String mNick;
    /**
     * 卖家头像
     */
    @Expose
    @SerializedName(value = "avatar")
    public String mAvatar;
    /**
     * 订单标题
     */
    @Expose
    @SerializedName(value = "title")
    public String mTitle;
    /**
     * 实付金额，包括运费(单位：分)
     */
    @Expose
    @SerializedName(value = "payment")
    public int mPayment;
    /**
     * 总件数
     */
    @Expose
    @SerializedName(value = "item_count")
    public int mItemCount;
    /**
     * 购买商品列表
     */
    @Expose
    @SerializedName(value = "items")
    public List<Product> mItems;
    /**
     * 订单状态
     */
    @Expose
    @SerializedName(value = "status")
    public String mStatus;
    /**
     * 订单状态文字
     */
    @SerializedName(value = "status_text")
    public String mStatusText;
    /**
     * 创建时间
     */
    @Expose
    @SerializedName(value = "gmt_create")
    public long mCreateTime;
    /**
     * 商品总价
     */
    @Expose
    @SerializedName(value = "origin_fee")
    public int mOriginPrice;
    /**
     * 运费, 运费险金额(单位：分)
     */
    @Expose
    @SerializedName(value = "shipping_fee")
    public int mShippingFee;
    /**
     * 折扣，优惠金额，购买可用贝分（单位：分）
     */
    @Expose
    @SerializedName(value = "point_fee")
    public int mPointFee;
    /**
     * 订单备注
     */
    @Expose
    @SerializedName(value = "remark")
    public String mRemark;
    /**
     * 是否可以确认收货。不为空，并且不能是 0 时，不显示“确认收货”按钮</br>
     * 1：未开放确认收货功能 2：超过限制时间，需电话确认
     *
     * @see #mShipmentId
     */
    @Expose
    @SerializedName(value = "unable_delivery")
    public int mUnableDelivery;
    /**
     * 是否能确认收货
     * 3:不能被确认收货 18:C2C发货不能被确认收货
     * 1:不能就确认收货 {@link #mShipmentId}
     * 4:未付款
     */
    @Expose
    @SerializedName(value = "unable_confirm")
    public int mUnableConfirm;
    /**
     * 物流相关字段 {@link #mUnableDelivery}
     * <br/>0 C2C商家发货不能被确认收货
     */
    @Expose
    @SerializedName(value = "shipment_id")
    public String mShipmentId;

    /**
     * 订单当日前端展示索引
     */
    public int orderIndex;

    /**
     * 是否用过优惠券
     */
    @Expose
    @SerializedName(value = "with_coupon")
    public boolean mWithCoupon;

    /**
     * 订单购买成功跳转活动跳转的 url
     */
    @Expose
    @SerializedName(value = "jump_url")
    public String mJumpUrl;

    /**
     * 是否展示包邮
     */
    @Expose
    @SerializedName(value = "show_packing_rate")
    public boolean mShowPackingRate;

    /**
     * 订单是否是已结束的（已签收或已取消）
     */
    public boolean isEnd;

    /**
     * 闪电发货标识
     */
    @Expose
    @SerializedName(value = "shipping_button_gray")
    public int mIsShipping;

    /**
     * 卖家信息
     */
    @Expose
    @SerializedName(value = "seller_profile")
    public UserInfoItem mSellerProfile;

    @Expose
    @SerializedName("promotion_text")
    public String mPromotionText;

    /**
     * 开团编码
     */
    @SerializedName(value = "group_code")
    public String mGroupCode;
    /**
     * 订单的权重类型
     */
    @SerializedName(value = "order_attr")
    public int mOrderType;
    /**
     * 专享 or 分销
     */
    @SerializedName(value = "vir_service_type")
    public int mVirtualType;
    /**
     * 小店名称，当专享或者分销显示
     */
    @SerializedName("shop_name")
    public String mShopName;
    /**
     * 目前只有identy和group
     */
    @Expose
    @SerializedName("event_type")
    public String mEventType;
    @Expose
    @SerializedName("event_id")
    public int mEventId;
    @Expose
    @SerializedName("op_text")
    public String mOpText;
    @Expose
    @SerializedName("gmt_done")
    public int mGmtDone;
    /**
     * Source amount for getFee, which reads it in hundredths of the displayed unit.
     */
    @Expose
    @SerializedName("total_fee")
    public int mTotalPrice;
    /**
     * 未提供查看物流功能提示
     */
    @SerializedName("card_suggestion")
    public CardSuggestion mCardSuggestion;
    /**
     * 是否分享返利，1返利码，0为非
     */
    @SerializedName("is_zero_go")
    public int isZeroGo;
    /**
     * 卖家的uid，用于聊天入口等
     */
    @SerializedName("seller_uid")
    public String mSellerUid;

    /**
     * Paid time, kept as a long like mCreateTime.
     */
    @Expose
    @SerializedName("gmt_payed")
    public long mPaidTime;

    /**
     * 背后故事分享需要的id
     */
    @Expose
    @SerializedName("back_shell_end")
    public String mBackShellEnd;

    /**
     * 是否可领取贝壳，领取成功后置为false
     */
    @Expose
    @SerializedName("show_back_shell")
    public boolean mShowBackShell;

    /**
     * 可领取的贝壳数
     */
    @Expose
    @SerializedName("shell_count")
    public int shell_count;

    /**
     * Divides mTotalPrice by 100 at scale 2 with half-up rounding. An int divided by 100 has at
     * most two decimals, so the rounding never changes a digit. For example 12345 gives "123.45",
     * 5 gives "0.05", 0 gives "0.00" and -150 gives "-1.50".
     */
    public String getFee() {
        BigDecimal b1 = new BigDecimal(mTotalPrice);
        BigDecimal b2 = new BigDecimal(100);
        return b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * TextUtils.equals accepts null on either side, so a null or unrecognised status falls through
     * the chain to order_status_unknown instead of throwing.
     */
    public static int getTradeStatusStringResourceId(String status) {
        if (TextUtils.equals(status, STATUS_WAIT_FOR_PAY)) {
            return R.string.order_status_unpaid;
        } else if (TextUtils.equals(status, STATUS_DELETED)) {
            return R.string.order_status_deleted;
        } else if (TextUtils.equals(status, STATUS_CLOSED)) {
            return R.string.order_status_closed;
        } else if (TextUtils.equals(status, STATUS_DONE)) {
            return R.string.order_status_done;
        } else if (TextUtils.equals(status, STATUS_WAIT_FOR_SHIPPING)) {
            return R.string.order_status_wait_for_shipping;
        } else if (TextUtils.equals(status, STATUS_WAIT_FOR_RECEIVING)) {
            return R.string.order_status_wait_for_receiving;
        } else if (TextUtils.equals(status, STATUS_UNCOMMENT)) {
            return R.string.order_status_wait_for_comment;
        } else if (TextUtils.equals(status, STATUS_WAIT_FOR_GROUP)) {
            return R.string.order_status_wait_for_group;
        } else {
            return R.string.order_status_unknown;
        }
    }

    /**
     * Checks run in a fixed order. First, a DONE order whose type is not "c2c" (null included) and
     * whose orderAttr is 5 shows the wait-for-comment text. Next, a "travel" order remaps the
     * receiving and shipping states to its own texts. Anything else uses the plain table. For
     * example ("DONE", null, 5) gives order_status_wait_for_comment, while ("DONE", "c2c", 5)
     * falls back to order_status_done.
     */
    public static int getTradeStatusStringResourceId(String status, String type, int orderAttr) {
        if (TextUtils.equals(status, Order.STATUS_DONE)) {
            if (!TextUtils.equals(type, "c2c")) {
                if (orderAttr == 5) {
                    return R.string.order_status_wait_for_comment;
                }
            }
        }
        // Only the two waiting states are remapped for travel; any other travel status reaches the
        // fallback below.
        if (TextUtils.equals(type, "travel")) {
            if (TextUtils.equals(status, Order.STATUS_WAIT_FOR_RECEIVING))
                return R.string.order_status_travel;
            if (TextUtils.equals(status, Order.STATUS_WAIT_FOR_SHIPPING))
                return R.string.order_status_travel_ship;
        }
        // Whatever no override matched, including a null status or type, is resolved by the
        // one-argument table.
        return Order.getTradeStatusStringResourceId(status);
    }
}
