/*
 * Holds one coupon as Gson parses it from the list response, plus two client-side fields for the
 * adapter's row type and expanded state. The three helpers turn server fields into display
 * decisions: whether there are descriptions to expand, whether the share button shows, and whether
 * the coupon counts as already shared.
 */
package com.valsaro.minebex.member.cashandcoupon.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CashCouponItem extends MineBexBaseModel {

    @SerializedName("type")
    public int mType;//现金券类型
    @SerializedName("coupon_id")
    public long mCouponId;//现金券id
    @SerializedName("denominations")
    public int mDenominations;//现金券面值
    @SerializedName("title")
    public String mTitle;//标题
    @SerializedName("sub_title")
    public String mSubTitle;//现金券描述
    @SerializedName("condition")
    public int mCondition;//使用门槛
    @SerializedName("status")
    public int mStatus;//现金券状态
    @SerializedName("start_time")
    public long mStartTime;//有效期时间
    @SerializedName("end_time")
    public long mEndTime;//结束时间
    @SerializedName("item_url")
    public String mIcon;//现金券icon
    @SerializedName("target_url")
    public String mTarget;//点击跳转链接
    @SerializedName("coupon_desc") // 描述列表
    public List<String> mCouponDescs;
    @SerializedName("rich_titles")
    public List<CouponRichTitle> mRichTitles;

    @SerializedName("share")
    public boolean mCanShare;
    @SerializedName("share_status")
    public int mShareStatus;

    // 本地适配器
    public int mLocalViewType;
    public boolean isSpread; // 展开状态
    /**
     * {@link #mShareStatus} 不等于此值时视为已分享
     */
    private static final int DEF_SHARE_STATUS = -100;

    /**
     * 是否可以展开，即 {@link #mCouponDescs} 不为空
     */
    public boolean canSpread() {
        // An empty list counts the same as null, so a coupon whose coupon_desc is [] cannot
        // expand.
        return mCouponDescs != null && mCouponDescs.size() > 0;
    }

    /**
     * “分享”按钮是否显示
     */
    public boolean isShowBtnBlock() {
        // Only status 0 with share true shows the button; for example, status 1 with share true
        // hides it.
        return mStatus == 0 && mCanShare;
    }

    /**
     * 现金券是否已经分享
     *
     * @return true已分享，false未分享
     */
    public boolean isShared() {
        // Example: status 2 with share_status 0 counts as shared, while status 2 with share_status
        // -100, or status 0 with any share_status, does not.
        return (mStatus == 1 || mStatus == 2)
                && mShareStatus != DEF_SHARE_STATUS;
    }
}
