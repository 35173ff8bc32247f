/*
 * Gson model of the VIP user-info response, with nested home-page, promotion and captain models.
 * VipInfoManager stores it as JSON and uses equals to decide whether a refresh brought anything
 * new, so equals and hashCode list every serialized field here. A field added to the class takes
 * part in change detection only once both methods include it. Keys missing from the JSON leave
 * Java defaults: 0, false or null.
 */
package com.valsaro.minebex.vipinfo.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipInfoModel extends MineBexBaseModel {

    @SerializedName("id")
    public int mId;
    @SerializedName("vip_icon")
    public String mVipIcon;
    @SerializedName("vip_status")
    public int mVipStatus;
    @SerializedName("vip_level")
    public int mVipLevel;
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("nick_name")
    public String mNickName;
    @SerializedName("account_price")
    public int mAccountPrice;
    @SerializedName("total_incom")
    public int mTotalIncom;
    @SerializedName("wait_incom")
    public int mWaitIncom;
    @SerializedName("fans_num")
    public int mFansNum;
    @SerializedName("invitation_code")
    public String mInvitationCode;
    @SerializedName("wait_confirm_invited_code")
    public String mWaitConfirmInvitedCode;
    @SerializedName("show_invite_coupon")
    public String mShowInviteCoupon;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("gmt_end")
    public long mGmtEnd;
    @SerializedName("qr_code")
    public String mQrCode;
    /**
     * The JSON key is fans_inviter_uid, which differs from the field name; renaming the field does
     * not change the key.
     */
    @SerializedName("fans_inviter_uid")
    public int mFansInvitedUid;
    /**
     * May be null in a server response. Only loadCachedVipInfo fills in a default, so a refreshed
     * model is cached and posted as received, null included.
     */
    @SerializedName("home_page_info")
    public HomePageInfoModel mHomePageInfoModel;
    @SerializedName("fan_invite_coupon_image")
    public String mFanInviteCouponImage;
    @SerializedName("fan_invite_coupon_text")
    public String mFanInviteCouponText;
    @SerializedName("fan_invite_coupon_desc")
    public String mFanInviteCouponDesc;
    @SerializedName("vip_invited_uid")
    public int mVipInvitedUid;
    /**
     * Its equals also compares the template data, so a change in the promotion payload alone
     * counts as an update.
     */
    @SerializedName("vip_promotion_dialog")
    public VipPromotionModel mVipPromotionModel;
    @SerializedName("invitation_code_text")
    public String mInvitationCodeText;
    @SerializedName("captain_info")
    public CaptainInfoModel mCaptainInfoModel;
    /**
     * 是否是大队长
     */
    @SerializedName("is_captain")
    public boolean isCaptain;

    @SerializedName("captain_type")
    public int mCaptainType;
    @SerializedName("vip_role")
    public int mVipRole;

    /**
     * Fills the home page only when it is absent, so a server-supplied one is never overwritten.
     * The default has status 1, an empty avatar, fixed title and subtitle text, and null button
     * and icon fields.
     */
    public void setDefaultHomePageInfo() {
        if (mHomePageInfoModel == null) {
            mHomePageInfoModel = new HomePageInfoModel();
            mHomePageInfoModel.mAvatar = "";
            mHomePageInfoModel.mStatus = 1;
            mHomePageInfoModel.mTitle = "购物返现 粉丝返现 送90元现金券包";
            mHomePageInfoModel.mSubTitle = "用贝贝，会当家";
        }
    }

    /**
     * Home-page block of the response; equals and hashCode cover all seven fields, and
     * VipInfoModel's comparison depends on them.
     */
    public static class HomePageInfoModel extends MineBexBaseModel {
        @SerializedName("btn_img")
        public String mBtnImg;
        @SerializedName("btn_target")
        public String mBtnTarget;
        @SerializedName("sub_title")
        public String mSubTitle;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("icon")
        public String mIcon;
        @SerializedName("avatar")
        public String mAvatar;
        @SerializedName("status")
        public int mStatus;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // getClass matching means a subclass instance never equals a plain HomePageInfoModel.
            if (o == null || getClass() != o.getClass()) return false;

            HomePageInfoModel that = (HomePageInfoModel) o;

            if (mStatus != that.mStatus) return false;
            if (mBtnImg != null ? !mBtnImg.equals(that.mBtnImg) : that.mBtnImg != null)
                return false;
            if (mBtnTarget != null ? !mBtnTarget.equals(that.mBtnTarget) : that.mBtnTarget != null)
                return false;
            if (mSubTitle != null ? !mSubTitle.equals(that.mSubTitle) : that.mSubTitle != null)
                return false;
            if (mTitle != null ? !mTitle.equals(that.mTitle) : that.mTitle != null)
                return false;
            if (mIcon != null ? !mIcon.equals(that.mIcon) : that.mIcon != null)
                return false;
            return mAvatar != null ? mAvatar.equals(that.mAvatar) : that.mAvatar == null;
        }

        @Override
        public int hashCode() {
            // Each null string adds 0; for example, all strings null with mStatus 1 gives 1.
            int result = mBtnImg != null ? mBtnImg.hashCode() : 0;
            result = 31 * result + (mBtnTarget != null ? mBtnTarget.hashCode() : 0);
            result = 31 * result + (mSubTitle != null ? mSubTitle.hashCode() : 0);
            result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
            result = 31 * result + (mIcon != null ? mIcon.hashCode() : 0);
            result = 31 * result + (mAvatar != null ? mAvatar.hashCode() : 0);
            result = 31 * result + mStatus;
            return result;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match: a subclass instance is never equal, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        VipInfoModel that = (VipInfoModel) o;

        if (mId != that.mId) return false;
        if (mVipStatus != that.mVipStatus) return false;
        if (mVipLevel != that.mVipLevel) return false;
        if (mFansInvitedUid != that.mFansInvitedUid) return false;
        if (mVipInvitedUid != that.mVipInvitedUid) return false;
        if (mTotalIncom != that.mTotalIncom) return false;
        if (mWaitIncom != that.mWaitIncom) return false;
        if (mAccountPrice != that.mAccountPrice) return false;
        if (mFansNum != that.mFansNum) return false;
        if (mGmtEnd != that.mGmtEnd) return false;
        if (mVipIcon != null ? !mVipIcon.equals(that.mVipIcon) : that.mVipIcon != null)
            return false;
        if (mAvatar != null ? !mAvatar.equals(that.mAvatar) : that.mAvatar != null)
            return false;
        if (mNickName != null ? !mNickName.equals(that.mNickName) : that.mNickName != null)
            return false;
        if (mInvitationCode != null ? !mInvitationCode.equals(that.mInvitationCode) : that.mInvitationCode != null)
            return false;
        if (mWaitConfirmInvitedCode != null ? !mWaitConfirmInvitedCode.equals(that.mWaitConfirmInvitedCode) : that.mWaitConfirmInvitedCode != null)
            return false;
        if (mShowInviteCoupon != null ? !mShowInviteCoupon.equals(that.mShowInviteCoupon) : that.mShowInviteCoupon != null)
            return false;
        if (mTarget != null ? !mTarget.equals(that.mTarget) : that.mTarget != null)
            return false;
        if (mQrCode != null ? !mQrCode.equals(that.mQrCode) : that.mQrCode != null)
            return false;
        // Nested models are compared through their own equals, so a difference deep in home page,
        // promotion or captain info makes the whole model unequal.
        if (mHomePageInfoModel != null ? !mHomePageInfoModel.equals(that.mHomePageInfoModel) : that.mHomePageInfoModel != null)
            return false;
        if (mFanInviteCouponImage != null ? !mFanInviteCouponImage.equals(that.mFanInviteCouponImage) : that.mFanInviteCouponImage != null)
            return false;
        if (mFanInviteCouponText != null ? !mFanInviteCouponText.equals(that.mFanInviteCouponText) : that.mFanInviteCouponText != null)
            return false;
        if (mFanInviteCouponDesc != null ? !mFanInviteCouponDesc.equals(that.mFanInviteCouponDesc) : that.mFanInviteCouponDesc != null)
            return false;
        if (mVipPromotionModel != null ? !mVipPromotionModel.equals(that.mVipPromotionModel) : that.mVipPromotionModel != null)
            return false;
        if (mCaptainInfoModel != null ? !mCaptainInfoModel.equals(that.mCaptainInfoModel) : that.mCaptainInfoModel != null)
            return false;
        if (isCaptain != that.isCaptain) return false;
        if (mCaptainType != that.mCaptainType) return false;
        if (mVipRole != that.mVipRole) return false;
        return mInvitationCodeText != null ? mInvitationCodeText.equals(that.mInvitationCodeText) : that.mInvitationCodeText == null;

    }

    @Override
    public int hashCode() {
        // Starts from mId and folds each field in as 31 * result + fieldHash, over the same fields
        // equals compares, so equal models always hash equal.
        int result = mId;
        result = 31 * result + mVipStatus;
        result = 31 * result + mVipLevel;
        result = 31 * result + mFansInvitedUid;
        result = 31 * result + mVipInvitedUid;
        result = 31 * result + (mVipIcon != null ? mVipIcon.hashCode() : 0);
        result = 31 * result + mTotalIncom;
        result = 31 * result + mWaitIncom;
        result = 31 * result + (mAvatar != null ? mAvatar.hashCode() : 0);
        result = 31 * result + (mNickName != null ? mNickName.hashCode() : 0);
        result = 31 * result + mAccountPrice;
        result = 31 * result + mFansNum;
        result = 31 * result + (mInvitationCode != null ? mInvitationCode.hashCode() : 0);
        result = 31 * result + (mWaitConfirmInvitedCode != null ? mWaitConfirmInvitedCode.hashCode() : 0);
        result = 31 * result + (mShowInviteCoupon != null ? mShowInviteCoupon.hashCode() : 0);
        result = 31 * result + (mTarget != null ? mTarget.hashCode() : 0);
        // Folds the long into an int by XOR-ing its upper and lower 32 bits; for example, mGmtEnd
        // = 1L << 32 becomes 0x100000001, which casts to 1.
        result = 31 * result + (int) (mGmtEnd ^ (mGmtEnd >>> 32));
        result = 31 * result + (mQrCode != null ? mQrCode.hashCode() : 0);
        // Nested hash codes come from the models' own hashCode methods, which match their equals.
        result = 31 * result + (mHomePageInfoModel != null ? mHomePageInfoModel.hashCode() : 0);
        result = 31 * result + (mFanInviteCouponImage != null ? mFanInviteCouponImage.hashCode() : 0);
        result = 31 * result + (mFanInviteCouponText != null ? mFanInviteCouponText.hashCode() : 0);
        result = 31 * result + (mFanInviteCouponDesc != null ? mFanInviteCouponDesc.hashCode() : 0);
        result = 31 * result + (mVipPromotionModel != null ? mVipPromotionModel.hashCode() : 0);
        result = 31 * result + (mInvitationCodeText != null ? mInvitationCodeText.hashCode() : 0);
        result = 31 * result + (mCaptainInfoModel != null ? mCaptainInfoModel.hashCode() : 0);
        result = 31 * result + (isCaptain ? 1 : 0);
        result = 31 * result + (mCaptainType);
        result = 31 * result + (mVipRole);
        return result;
    }

    /**
     * Returns true for every instance, so VipInfoCallback's validity check rejects only a null
     * result.
     */
    public boolean isValidity() {
        return true;
    }

    public boolean isVipAOrCaptain() {
        // True only when mCaptainType is 3, 5 or 6; isCaptain and mVipRole play no part.
        return mCaptainType == 3 ||
                mCaptainType == 5 ||
                mCaptainType == 6;
    }

}
