/*
 * Full detail of one posted product or moment as Gson decodes it: ownership flags, content,
 * images, the product, likes, comments, author and long-article text. It also holds linked circles
 * and mentions, activity, praise, video, and related and recommended items. It implements
 * Parcelable, but writeToParcel and the private Parcel constructor move only the comment list, so
 * every other field comes back at its default after a parcel round trip.
 */
package com.valsaro.minebex.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.home.bean.NewTimeLineMoment;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ProductDetail extends MineBexBaseModel implements Parcelable {
    /**
     * Starts as true, so a response that omits the key still reads as successful; Gson overwrites
     * it only when the key is present.
     */
    @Expose
    @SerializedName("success")
    public boolean mSuccess = true;//没有返回这个字段，初始化true
    @Expose
    @SerializedName("comment_count")
    public String mCommentCount;
    @Expose
    @SerializedName("can_edit")
    public int mCanEdit;
    @Expose
    @SerializedName("can_del")
    public int mCanDel;
    @Expose
    @SerializedName("is_self")
    public int mIsSefl;
    @Expose
    @SerializedName("iid")
    public int mIid;
    @Expose
    @SerializedName("uid")
    public String mUid;
    @Expose
    @SerializedName("status")
    public String mStatus;
    @Expose
    @SerializedName("type")
    public String mType;
    @Expose
    @SerializedName("content")
    public String mContent;
    @Expose
    @SerializedName("location")
    public String mLocation;
    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreate;
    @Expose
    @SerializedName("product_id")
    public String mPid;
    @Expose
    @SerializedName("message")
    public String mMessage;
    @Expose
    @SerializedName("mall_type")
    public int mMallType;

    @Expose
    @SerializedName("is_liked")
    public int mIsLike;
    @Expose
    @SerializedName("like_users_count")
    public int mFavUsersCount;
    @Expose
    @SerializedName("coupon_activity_data")
    public List<String> mCouponActivityData;
    @Expose
    @SerializedName("imgs")
    public List<ImgItem> mImgs;
    @Expose
    @SerializedName("product")
    public ProductItem mProduct;
    @Expose
    @SerializedName("like_users")
    public List<FavUsersInfo> mFavUsers;
    @Expose
    @SerializedName("comments")
    public List<CommentItem> mComments;
    @Expose
    @SerializedName("user_info")
    public UserInfoItem mUserInfo;
    @Expose
    @SerializedName("moment_id")
    public String mMomentId;
    @Expose
    @SerializedName("long_article_circle")
    public String mLongArticleCircle;
    @Expose
    @SerializedName("long_article_title")
    public String mLongArticleTitle;
    @Expose
    @SerializedName("long_article_contents")
    public String mLongArticleContents;

    @Expose
    @SerializedName("literal_circles")
    public List<Literal> mLiteralCircles;

    @Expose
    @SerializedName("literal_ats")
    public List<Literal> mLiteralAts;

    @Expose
    @SerializedName("activity")
	public ProductDetail.ActivityInfo act;
	@SerializedName("zan_info")
	public ZanInfo mPraiseInfo;

	@SerializedName("zan_limit")
	public int mPraiseLimit;
    @SerializedName("video_url")
    public String mVideoUrl;
    @Expose
    @SerializedName("outer_vu")
    public String mVideoUid;

	@SerializedName("outer_vid")
	public int mVideoId;

    /**
     * 产品对于的产品图片地址
     */
    @SerializedName("parse_urls")
    public List<String> mUrls;

    /**
     * Gson uses this no-argument constructor, which lets the mSuccess initializer run before
     * decoding.
     */
    public ProductDetail() {

    }

    public static final class ActivityInfo {
        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("link")
        public String link;
    }


    /**
     * 相关接口数据
     */
    @Expose
    @SerializedName("related_moments")
    public List<RelatedMoment> relatedMomentsList;

    /**
     * 宝贝bottom
     */
    @Expose
    @SerializedName("product_recommends")
    public List<C2CProductRecommend> recommendsList;

    /**
     * 热门<话题>
     */
    @Expose
    @SerializedName("moment_tags")
    public List<NewTimeLineMoment.Tag> mMomentTags;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the comments travel. The private constructor reads the same single typed list, so the
     * two must change together if more fields are added.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mComments);
    }

    /**
     * Reads into mComments through CommentItem.CREATOR, matching writeTypedList above; the field
     * initializer still sets mSuccess to true on this path.
     */
    private ProductDetail(Parcel parcel) {
        parcel.readTypedList(mComments, CommentItem.CREATOR);
    }

    /**
     * Creator that Android uses to rebuild ProductDetail from a Parcel and to allocate arrays of
     * it.
     */
    public static final Parcelable.Creator<ProductDetail> CREATOR = new Creator<ProductDetail>() {
        @Override
        public ProductDetail createFromParcel(Parcel in) {
            return new ProductDetail(in);
        }

        @Override
        public ProductDetail[] newArray(int size) {
            return new ProductDetail[size];
        }
    };
}
