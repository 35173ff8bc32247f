/*
 * Holds the member card section of the order page; it is parsed by Gson and passed between
 * components as a Parcelable. writeToParcel and the Parcel constructor must use the same order:
 * two booleans as bytes, then the tips, notice and target strings. Only the tips string of
 * MemberCardData crosses the parcel.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 下单页的会员卡信息：能否购买、是否使用、提示与购买说明/跳转
 */
public class MemberCard extends MineBexBaseModel implements Parcelable {
    @Expose
    @SerializedName("can_buy_club_card")
    public boolean mCanBuyClubCard;
    @Expose
    @SerializedName("use_card")
    public boolean mUseCard;
    @Expose
    @SerializedName("member_card_data")
    public MemberCardData mMemberCardData;
    @Expose
    @SerializedName("buy_notice")
    public String mBuyNotice;
    @Expose
    @SerializedName("buy_target")
    public String mBuyTarget;

    public static class MemberCardData {
        @Expose
        @SerializedName("tips")
        public String mTips;
    }

    protected MemberCard(Parcel in) {
        // A non-zero byte reads back as true, matching the 1 or 0 that writeToParcel writes.
        mCanBuyClubCard = in.readByte() != 0;
        mUseCard = in.readByte() != 0;
        // A null tips string leaves mMemberCardData null after unparcelling, so a data object
        // whose tips were null also comes back as null.
        String tips = in.readString();
        if (tips != null) {
            mMemberCardData = new MemberCardData();
            mMemberCardData.mTips = tips;
        }
        mBuyNotice = in.readString();
        mBuyTarget = in.readString();
    }

    public static final Creator<MemberCard> CREATOR = new Creator<MemberCard>() {
        @Override
        public MemberCard createFromParcel(Parcel in) {
            return new MemberCard(in);
        }

        @Override
        public MemberCard[] newArray(int size) {
            return new MemberCard[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mCanBuyClubCard ? 1 : 0));
        dest.writeByte((byte) (mUseCard ? 1 : 0));
        // Writes null when the data object is absent, which the constructor reads as no data.
        dest.writeString(mMemberCardData != null ? mMemberCardData.mTips : null);
        dest.writeString(mBuyNotice);
        dest.writeString(mBuyTarget);
    }
}
