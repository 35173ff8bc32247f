/*
 * Carries the invite-reward cell, which MineInviteRewardBinder renders: description text before
 * and after a coupon image, three labels around a progress bar, its percentage, a time line and
 * the page to open.
 */
package com.valsaro.minebex.member.mine.model;

import com.google.gson.annotations.SerializedName;

/**
 * 我的-邀请有礼
 */
public class MineInviteRewardCellModel extends MineHomeCellBase {

    @SerializedName("desc_prefix")
    public String mDescPrefix; //描述前缀
    @SerializedName("coupon_img_url")
    public String mCouponImgUrl; //红包图片地址
    @SerializedName("desc_end")
    public String mDescEnd;   //描述结尾
    @SerializedName("left_txt")
    public String mLeftTxt;  //进度左边的文本
    @SerializedName("right_txt")
    public String mRightTxt;  //进度右边的文本
    @SerializedName("center_txt")
    public String mCenterTxt;  //进度
    /**
     * Not range-checked here; the binder clamps it to 0..100 before use, so 130 shows as full.
     */
    @SerializedName("percentage")
    public int mPercentage;  //进度的百分比
    @SerializedName("time_desc")
    public String mTimeDesc;  //时间描述
    @SerializedName("target_url")
    public String mTargetUrl; //跳转页面

}
