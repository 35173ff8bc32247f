/*
 * Carries one rating entry parsed by Gson from the JSON keys named in @SerializedName, with nested
 * UserAppend, SellerReply and Agree objects, and lets it pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor walk the same fields in the same order, and
 * each nested object goes through its own CREATOR. Both lists must change together whenever a
 * field is added. analyseId and analyseIdTrackData give the base model an id and a tracking
 * string, and equals looks only at mId.
 */
package com.valsaro.minebex.pdtdetail.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

public class RatingInfo extends MineBexBaseModel implements Parcelable {

    /**
     * Values meant for comparison with mDataType; nothing in this class reads them itself.
     */
    public static final String DATA_TYPE_XINDE = "xinde";
    public static final String DATA_TYPE_RATE = "rate";

    @Expose @SerializedName("rid") public int mId;
    @Expose @SerializedName("display_name") public String mDisplayName;//展示用的昵称
    @Expose@SerializedName("rate_star") public int mStar;
    @Expose@SerializedName("comment") public String mComment;
    @Expose@SerializedName("highlight") public String mTag;
    @Expose @SerializedName("baby_birthday") public long mBirthdayOfBaby;
    @Expose@SerializedName("rate_desc") public String mRateDesc;
    @Expose@SerializedName("gmt_create") public long mCreateTime;
    @Expose@SerializedName("imgs") public ArrayList<String> mImages;
    @SerializedName("avatar") public String mAvatar;   //头像
    @SerializedName("join_time_desc") public String mJoinTimeDesc;   //加入贝贝时间文案
    @SerializedName("vip_card_icon_url") public String mVipTagImg;    //vip 标签icon
    @SerializedName("vip_card_icon_target") public String mVipJumpLink;    //vip 标签 link
    //用户追评
    @Expose @SerializedName("user_append")public UserAppend mUserAppend;
    //商家回复
    @Expose @SerializedName("seller_reply")public SellerReply mSellerReply;
    //商家追评
    @Expose @SerializedName("seller_reply_append")public SellerReply mSellerReplyAppend;
    //点赞,赞同数量
    @Expose @SerializedName("agree")public Agree mAgree;
    //心得相关
    @Expose @SerializedName("data_type") public String mDataType;
    @Expose @SerializedName("title") public String mTitle;
    @Expose @SerializedName("desc") public String mDesc;
    @Expose @SerializedName("target") public String mTarget;     //跳转链接
    @Expose @SerializedName("like_and_comment") public String mLikeAndComment;   //赞和回复的文字
    @Expose @SerializedName("icon") public String mXindeIcon;
    @Expose @SerializedName("introduce") public String mIntroduce;
    @Expose @SerializedName("user_target") public String mUserTarget;
    @SerializedName("biz_id")
    public String mBizId;

    /**
     * Has no Gson annotation; starts false and is parceled as the final byte.
     */
    public boolean isExpand = false;   //默认不展开

    public static class UserAppend extends MineBexBaseModel  implements Parcelable{
        //评价文字
        @Expose @SerializedName("comment") public String mComment;
        //评价图片
        @Expose @SerializedName("imgs") public ArrayList<String> mImages;
        //创建时间文案
        @Expose @SerializedName("create_time_desc") public String mCreateTimeDesc;

        /**
         * Reads in the order writeToParcel writes: comment, image list, then time text.
         */
        protected UserAppend(Parcel in) {
            mComment = in.readString();
            mImages = in.createStringArrayList();
            mCreateTimeDesc = in.readString();
        }

        /**
         * Android finds this public static field by the name CREATOR to rebuild a UserAppend from
         * a Parcel; createFromParcel hands off to the protected constructor.
         */
        public static final Creator<UserAppend> CREATOR = new Creator<UserAppend>() {
            @Override
            public UserAppend createFromParcel(Parcel in) {
                return new UserAppend(in);
            }

            @Override
            public UserAppend[] newArray(int size) {
                return new UserAppend[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * True only when all three fields are null; an empty comment string or an empty image list
         * still counts as content, so mComment = "" gives false.
         */
        public boolean isEmpty(){
            if (mComment == null && mCreateTimeDesc == null && mImages == null){
                return true;
            }
            return false;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mComment);
            // A null list is written as a null marker, so createStringArrayList on the reading
            // side gives null back rather than an empty list.
            dest.writeStringList(mImages);
            dest.writeString(mCreateTimeDesc);
        }
    }

    /**
     * One text reply, used for both mSellerReply and mSellerReplyAppend.
     */
    public static class SellerReply extends MineBexBaseModel implements Parcelable {
        @Expose @SerializedName("comment") public String mComment;

        protected SellerReply(Parcel in) {
            mComment = in.readString();
        }

        public static final Creator<SellerReply> CREATOR = new Creator<SellerReply>() {
            @Override
            public SellerReply createFromParcel(Parcel in) {
                return new SellerReply(in);
            }

            @Override
            public SellerReply[] newArray(int size) {
                return new SellerReply[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mComment);
        }
    }

    public static class Agree extends MineBexBaseModel implements Parcelable{
        //点赞数
        @Expose @SerializedName("agree_num") public int mAgreeNum;

        //是否被我赞同
        public boolean mAgreed;

        /**
         * mAgreed has no JSON key and travels as one byte, written as 1 or 0; any nonzero byte
         * reads back as true.
         */
        protected Agree(Parcel in){
            mAgreeNum = in.readInt();
            mAgreed = in.readByte() != 0;
        }

        public static final Creator<Agree> CREATOR = new Creator<Agree>() {
            @Override
            public Agree createFromParcel(Parcel in) {
                return new Agree(in);
            }

            @Override
            public Agree[] newArray(int size) {
                return new Agree[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mAgreeNum);
            dest.writeByte((byte) (mAgreed?1:0 ));
        }
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them, since a Parcel holds no
     * field names; one skipped or swapped read shifts every later value. Each nested object uses
     * its own class loader so readParcelable can find its CREATOR, and a null written by
     * writeParcelable comes back as null.
     */
    protected RatingInfo(Parcel in) {
        mId = in.readInt();
        mDisplayName = in.readString();
        mStar = in.readInt();
        mComment = in.readString();
        mTag = in.readString();
        mBirthdayOfBaby = in.readLong();
        mRateDesc = in.readString();
        mCreateTime = in.readLong();
        mImages = in.createStringArrayList();
        mAvatar = in.readString();
        mJoinTimeDesc = in.readString();
        mVipTagImg = in.readString();
        mVipJumpLink = in.readString();
        mUserAppend = in.readParcelable(UserAppend.class.getClassLoader());
        mSellerReply = in.readParcelable(SellerReply.class.getClassLoader());
        mSellerReplyAppend = in.readParcelable(SellerReply.class.getClassLoader());
        mAgree = in.readParcelable(Agree.class.getClassLoader());
        mDataType = in.readString();
        mTitle = in.readString();
        mDesc = in.readString();
        mTarget = in.readString();
        mLikeAndComment = in.readString();
        mXindeIcon = in.readString();
        mIntroduce = in.readString();
        mUserTarget = in.readString();
        mBizId = in.readString();
        // mItemTrackData is declared below the methods, but in the stream it sits here, just
        // before isExpand.
        mItemTrackData = in.readString();


        isExpand = in.readByte() != 0;
    }

    public static final Creator<RatingInfo> CREATOR = new Creator<RatingInfo>() {
        @Override
        public RatingInfo createFromParcel(Parcel in) {
            return new RatingInfo(in);
        }

        @Override
        public RatingInfo[] newArray(int size) {
            return new RatingInfo[size];
        }
    };

    /**
     * 0 means no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the Parcel constructor; flags are passed unchanged to each nested writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mDisplayName);
        dest.writeInt(mStar);
        dest.writeString(mComment);
        dest.writeString(mTag);
        dest.writeLong(mBirthdayOfBaby);
        dest.writeString(mRateDesc);
        dest.writeLong(mCreateTime);
        dest.writeStringList(mImages);
        dest.writeString(mAvatar);
        dest.writeString(mJoinTimeDesc);
        dest.writeString(mVipTagImg);
        dest.writeString(mVipJumpLink);
        dest.writeParcelable(mUserAppend,flags);
        dest.writeParcelable(mSellerReply,flags);
        dest.writeParcelable(mSellerReplyAppend,flags);
        dest.writeParcelable(mAgree,flags);
        dest.writeString(mDataType);
        dest.writeString(mTitle);
        dest.writeString(mDesc);
        dest.writeString(mTarget);
        dest.writeString(mLikeAndComment);
        dest.writeString(mXindeIcon);
        dest.writeString(mIntroduce);
        dest.writeString(mUserTarget);
        dest.writeString(mBizId);
        dest.writeString(mItemTrackData);

        dest.writeByte((byte) (isExpand ? 1 : 0));
    }

    /**
     * Initialised to "default"; a JSON item_track_data value replaces it, and analyseIdTrackData
     * returns whatever it holds.
     */
    @SerializedName("item_track_data")
    public String mItemTrackData = "default";

    /**
     * Prefers a nonzero mId as decimal text, then a non-empty mBizId (TextUtils.isEmpty treats
     * null and "" alike), and otherwise returns "". Example: mId = 0 and mBizId = "a7" gives "a7";
     * mId = 12 gives "12" whatever mBizId holds.
     */
    @Override
    public String analyseId() {
        if (mId != 0) {
            return String.valueOf(mId);
        } else if (!TextUtils.isEmpty(mBizId)){
            return mBizId;
        }
        return "";
    }

    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }

    /**
     * Equality rests on mId alone and needs the exact same class, so two entries with the same mId
     * but different text are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RatingInfo that = (RatingInfo) o;

        return mId == that.mId;
    }
}
