/*
 * Holds one detail response as Gson reads it: flags and counts, the author, images, comments, tags
 * and related lists. isProduct and isMoment split records into two kinds by mType and mProduct. As
 * a Parcelable it writes only mComments, so ProductDetailCreator rebuilds an object holding just
 * the comment list.
 */
package com.valsaro.minebex.module.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.bean.C2CProductRecommend;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ProductDetail extends MineBexBaseModel implements Parcelable {

    /**
     * Starts true, so a response with no success key counts as successful. An unparceled copy is
     * also true, because the field initializer runs before the Parcel constructor body.
     */
    @Expose
    @SerializedName("success")
    public boolean mSuccess = true;

    /**
     * is_liked, can_edit, can_del and is_self all arrive as ints, and this class gives their
     * values no meaning.
     */
    @Expose
    @SerializedName("is_liked")
    public int mIsLike;

    /**
     * \u70b9\u8d5e\u7f51\u53cb\u5217\u8868
     */
    @Expose
    @SerializedName("like_users")
    public List<FavUsersInfo> mFavUsers;

    /**
     * 点赞网友个数
     */
    @Expose
    @SerializedName("like_users_count")
    public int mFavUsersCount;

    /**
     * 是否能编辑
     */
    @Expose
    @SerializedName("can_edit")
    public int mCanEdit;

    /**
     * 是否能删除商品
     */
    @Expose
    @SerializedName("can_del")
    public int mCanDel;

    /**
     * 是否是自己的商品
     */
    @Expose
    @SerializedName("is_self")
    public int mIsSefl;

    @Expose
    @SerializedName("product")
    public ProductItem mProduct;
    /**
     * 内容
     */
    @Expose
    @SerializedName("content")
    public String mContent;

    /**
     * \u4f5c\u8005
     */
    @Expose
    @SerializedName("uid")
    public String mUid;

    @Expose
    @SerializedName("message")
    public String mMessage;

    /**
     * \u65f6\u95f4
     */
    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreate;

    /**
     * \u5546\u54c1id
     */
    @Expose
    @SerializedName("product_id")
    public String mPid;

    @Expose
    @SerializedName("iid")
    public int mIid;

    /**
     * \u53d1\u5e03\u8005\u8eab\u4efd\u4fe1\u606f
     */
    @Expose
    @SerializedName("user_info")
    public UserInfoItem mUserInfo;

    /**
     * img list
     */
    @Expose
    @SerializedName("imgs")
    public List<ImgsItem> mImgs;

    /**
     * 活动信息
     */
    @Expose
    @SerializedName("activity")
    public ActivityInfo act;

    /**
     * \u8bc4\u8bba\u5217\u8868
     */
    @Expose
    @SerializedName("comments")
    public List<CommentItem> mComments;

    /**
     * \u8bc4\u8bba\u4e2a\u6570
     */
    @Expose
    @SerializedName("comment_count")
    public String mCommentCount;

    /**
     * \u72b6\u6001
     */
    @Expose
    @SerializedName("status")
    public String mStatus;

    /**
     * \u7c7b\u578b
     */
    @Expose
    @SerializedName("type")
    public String mType;

    /**
     * 位置信息
     */
    @Expose
    @SerializedName("location")
    public String mLocation;

    /**
     * @文字列表。
     */
    @Expose
    @SerializedName("literal_ats")
    public List<Literal> mLiteralAts;

    /**
     * 话题文字列表
     */
    @Expose
    @SerializedName("literal_circles")
    public List<Literal> mLiteralCircles;

    /**
     * 相关推荐。
     */
    @Expose
    @SerializedName("related_moments")
    public List<RelatedMoment> relatedMomentsList;

    @Expose
    @SerializedName("product_recommends")
    public List<C2CProductRecommend> recommendsList;

    /**
     * 优惠券活动信息
     */
    @Expose
    @SerializedName("coupon_activity_data")
    public List<String> mCouponActivityData;

    @Expose
    @SerializedName("moment_id")
    public String mMomentId;


    /**
     * Returns the exact opposite of isProduct, so any record that fails the product test,
     * including one with a null mType, counts as a moment.
     */
    public boolean isMoment() {
        return !isProduct();
    }

    /**
     * True only when mType is the string 1 and mProduct is set. For example, mType 1 with no
     * product object gives false, and so does mType 2 with one; TextUtils.equals treats a null
     * mType as unequal to 1.
     */
    public boolean isProduct() {
        return TextUtils.equals(mType, String.valueOf(1)) && mProduct != null;
    }

    public static final Parcelable.Creator<ProductDetail> CREATOR = new ProductDetailCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the comment list. After unparceling, every other field holds its default: null
     * for objects and lists, 0 for ints, and true for mSuccess.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mComments);
    }

    public ProductDetail() {
    }

    /**
     * Mirrors writeToParcel by reading only the typed comment list; a null list comes back null.
     */
    ProductDetail(Parcel in) {
        mComments = in.createTypedArrayList(CommentItem.CREATOR);
    }

    /**
     * 活动信息: the title shown on the detail page and the url it opens.
     */
    public static class ActivityInfo {

        /**
         * title and target are plain Strings. ActivityInfo has no Parcelable support, so act is
         * not carried through a parcel either.
         */
        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("target")
        public String target;
    }
}
