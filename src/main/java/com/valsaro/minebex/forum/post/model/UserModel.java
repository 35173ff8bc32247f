/*
 * Gson-mapped user profile attached to forum content, covering identity, child details, shop and
 * account counters, and forum role flags. Most fields carry @Expose, so under
 * excludeFieldsWithoutExposeAnnotation they are still mapped. mBabyLifeCycle, the post-owner,
 * group-owner and vice-owner flags, and the two verification fields have no @Expose, so that
 * setting skips them. Every counter is a plain int, and an absent key leaves it at 0. The class
 * has no methods: it only carries data between the response and its readers.
 */
package com.valsaro.minebex.forum.post.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.account.MinebexUserInfo;

public class UserModel extends BaseModel {
    /** 用户手机号 */
    @Expose
    @SerializedName("tel")
    public String mTelephone;

    /** 用户Id **/
    @Expose
    @SerializedName("uid")
    public int mUId;

    /** 用户昵称 **/
    @Expose
    @SerializedName("nick")
    public String mNick;

    /** 父母会员 **/
    @Expose
    @SerializedName("grade")
    public int mGrade;

    /** 父母头像 **/
    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    /** 宝宝生日 **/
    @Expose
    @SerializedName("baby_birthday")
    public long mBabyBirthday;

    /** 宝宝名称 **/
    @Expose
    @SerializedName("baby_name")
    public String mBabyName;

    /** 宝宝年龄 **/
    @Expose
    @SerializedName("baby_age")
    public String mBabyAge;

    /**
     * Child gender as an int code; this class defines no meaning for its values.
     */
    @Expose
    @SerializedName("baby_gender")
    public int mBabyGender;

    /** 宝宝阶段 **/
    @SerializedName("baby_life_cycle")
    public String mBabyLifeCycle;

    /** 用户邮箱 **/
    @Expose
    @SerializedName("email")
    public String mEmail;

    /** 邀请码 **/
    @Expose
    @SerializedName("invitation_code")
    public String mInviteCode;

    /** 0表示既不是宝宝也不是妈妈，1表示宝宝，2表示妈妈 **/
    @Expose
    @SerializedName("user_tag")
    public int mUserTag;

    /** 余额 **/
    @Expose
    @SerializedName("balance")
    public int mBalance;

    /** 待支付 **/
    @Expose
    @SerializedName("wait_for_pay")
    public int mWaitForPay;

    /** 待发货 **/
    @Expose
    @SerializedName("wait_for_ship")
    public int mWaitForShip;

    /** 待收货 **/
    @Expose
    @SerializedName("wait_for_receive")
    public int mWaitForReceive;

    /** 待反馈 **/
    @Expose
    @SerializedName("wait_for_rate")
    public int mWaitForRate;

    /** 待退货 **/
    @Expose
    @SerializedName("wait_for_back_shell")
    public int mWaitForBackShell;

    /** 通用优惠劵数 **/
    @Expose
    @SerializedName("coupon_cnt")
    public int mCouponCount;

    /** 品牌使用优惠礼券数 **/
    @Expose
    @SerializedName("coupon_cnt_brand")
    public int mCouponBrandCnt;

    /** 未读消息数 **/
    @Expose
    @SerializedName("message_cnt")
    public int mMessageCnt;

    /** 关注用户数 **/
    @Expose
    @SerializedName("follower_count")
    public int mFollowerCount;

    /** 收藏的快讯 **/
    @Expose
    @SerializedName("fav_event_count")
    public int mFavorEventCount;

    /** 收藏的宝贝 **/
    @Expose
    @SerializedName("fav_item_count")
    public int mFavorItemCount;

    /**
     * Int role flags with no boolean accessors here, so readers compare the raw values themselves.
     */
    @SerializedName("is_post_owner")
    public int mIsPostOwner;

    @SerializedName("is_group_owner")
    public int mIsGroupOwner;

    /** 1 为辅组主 **/
    @SerializedName("is_group_vice_owner")
    public int mIsGroupViceOwner;

    /**
     * Exposed count stored as a plain int, defaulting to 0 when the key is absent.
     */
    @Expose
    @SerializedName("moment_count")
    public int mMomentCount;

    /** 支付宝账号 **/
    @Expose
    @SerializedName("alipay")
    public String mAliPay;

    /**
     * Exposed int key whose values this class does not define.
     */
    @Expose
    @SerializedName("gender_age_key")
    public int mGenderAgeKey;

    /** 多身份 **/
    @Expose
    @SerializedName("multi_sign")
    public MinebexUserInfo.MultiSign mMultiSign;

    /** 用户标签 **/
    @Expose
    @SerializedName("user_label")
    public String mUserLabel;

    /** 认证类型 */
    @SerializedName("verification_type")
    public int mVerificationType;

    /** 认证信息 */
    @SerializedName("verification_text")
    public String mVerificationText;
}
