/*
 * Gson model for the payment result page, extending CommonData with beiji, VIP, coupon share, ad,
 * template, group-buy, video and popup data. Group-buy state comes from group_code, member_status
 * (matched against the MEMBER_STATUS constants: 1 success, 2 waiting, 3 failed), a countdown in
 * seconds and share or jump targets. It is also Parcelable, but only ten group-buy, activity,
 * video and user-flag values are written and read back; the other fields are not carried through
 * the parcel.
 */
package com.valsaro.minebex.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.interfaces.IPaySuccessCouponShare;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.TradeActivityInfo;
import com.valsaro.minebex.model.cell.ImageModel;

import java.util.List;

public class PayResult extends CommonData implements Parcelable {

        /**
         * These fields have no SerializedName, so Gson matches JSON keys to the field names as
         * written, for example sub_title and jump_target.
         */
        public static class NewMemberPopviewModel extends MineBexBaseModel{
            public String title;
            public String sub_title;
            public String img_url;
            public String jump_title;
            public String jump_target;
        }
    /**
     * 等待
     */
    public static final int MEMBER_STATUS_WAITING = 2;
    /**
     * 成功
     */
    public static final int MEMBER_STATUS_SUCCESS = 1;
    /**
     * 失败
     */
    public static final int MEMBER_STATUS_FAILED = 3;
    @SerializedName("beiji_info")
    public BeiJiInfoModel mBeiJiInfoModel;
    @SerializedName("upgrade_vip")
    public UpgradeVipModel mUpgradeVipModel;
    @SerializedName("vip_info")
    public VipInfoModel mVipInfoModel;
    @SerializedName("pop_to_previous_target")
    public String mPopToPreviousTarget;
    @SerializedName("vip_notice_info")
    public IPaySuccessCouponShare.VipNoticeInfo mVipNoticeInfo;
    @SerializedName("share_coupon_info")
    public IPaySuccessCouponShare.Model mShareCouponInfo;
    @SerializedName("ads_img")
    public ImageModel mAdsImg;
    /**
     * templates and mPopTemplateData are kept as raw Gson trees rather than typed models, so
     * callers must read their structure themselves.
     */
    @SerializedName("templates")
    public JsonObject templates;
    /**
     * Without an annotation this reads the JSON key wechat_pay_guide.
     */
    public NewMemberPopviewModel wechat_pay_guide;

    /**
     * 活动标签
     */
    @Expose
    @SerializedName("activity_infos")
    public List<TradeActivityInfo> mTradeActivityInfos;
    /**
     * 拼团的团编号，如果不是拼团则为空
     */
    @SerializedName("group_code")
    public String mGroupCode;
    /**
     * 【异步拼团】加入进他人已创建小组，小组状态 1=success(拼团成功) 2=waiting(等人参团)
     */
    @SerializedName("member_status")
    public int mMemberStatus;
    /**
     * 【异步拼团】拼团成功 跳转 url target
     */
    @SerializedName("jump_url")
    public String mJumpUrl;

    /**
     * 倒计时(秒)
     * 同步拼团和异步拼团通用
     */
    @SerializedName("fightgroup_countdown")
    public long mFightGroupCountDown;

    /**
     * 同步拼团使用，拼团的详情，可能会多次分享，因此需要保存起来
     * {
     "goods_iid": "123准备",
     "is_easy": "1",
     "join_list": [
     {
     "num": 3
     },
     {
     "num": 1
     }
     ],
     "desc": "1人拼单，3人成团",
     "title": "要拼要拼要拼"
     }

     */
    @SerializedName("fightgroup_info")
    public String mFightGroupInfo;

    /**
     * 异步拼团分享 URL
     */
    @SerializedName("fightgroup_list_url")
    public String mFightGroupShareUrl;

    /**
     * 异步拼团成功之后直接跳转成功页
     */
    @SerializedName("fightgroup_pay_success")
    public boolean isJumpFightGroupPaySuccess;

    /**
     * 视频
     */
    @SerializedName("video_info")
    public VideoInfo mVideoInfo;

    /**
     * 新用户判断 true:新用户  false:老用户
     */
    @SerializedName("old_new_flag")
    public boolean oldNewFlag;

    @SerializedName("popup_template_name")
    public String mPopTemplateName;

    @SerializedName("popup_template_data")
    public JsonElement mPopTemplateData;

    /**
     * 领福利弹窗
     */
    @SerializedName("purchase")
    public ZeroBuyShareData zeroBuyShareData;

    /**
     * Reads values in exactly the order writeToParcel writes them: string, int, string, typed
     * list, long, two strings, byte, parcelable, byte. Booleans come back as byte != 0.
     */
    protected PayResult(Parcel in) {
        mGroupCode = in.readString();
        mMemberStatus = in.readInt();
        mJumpUrl = in.readString();
        // Uses TradeActivityInfo.CREATOR to rebuild each element, matching writeTypedList on the
        // write side.
        mTradeActivityInfos = in.createTypedArrayList(TradeActivityInfo.CREATOR);
        mFightGroupCountDown = in.readLong();
        mFightGroupInfo = in.readString();
        mFightGroupShareUrl = in.readString();
        isJumpFightGroupPaySuccess = in.readByte() != 0;
        // VideoInfo's own class loader is passed so the nested Parcelable can be instantiated.
        mVideoInfo = in.readParcelable(VideoInfo.class.getClassLoader());
        oldNewFlag = in.readByte() != 0;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be added here and in the constructor at the same position, or every
        // later read is shifted.
        dest.writeString(mGroupCode);
        dest.writeInt(mMemberStatus);
        dest.writeString(mJumpUrl);
        dest.writeTypedList(mTradeActivityInfos);
        dest.writeLong(mFightGroupCountDown);
        dest.writeString(mFightGroupInfo);
        dest.writeString(mFightGroupShareUrl);
        // Booleans are stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isJumpFightGroupPaySuccess ? 1 : 0));
        dest.writeParcelable(mVideoInfo, flags);
        dest.writeByte((byte) (oldNewFlag ? 1 : 0));
    }
    public static final Creator<PayResult> CREATOR = new Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel in) {
            return new PayResult(in);
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };
}
