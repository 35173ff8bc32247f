/*
 * Holds one feed moment parsed from JSON by Gson through the @SerializedName keys, and exposes it
 * through the Moment interface so shared code can read likes, content, ids and product details.
 * Like state is the only part changed after parsing, through setLIkeUsersCount and isLiked. The
 * image, product count and price getters read from the nested product, not from the moment's own
 * fields, so they need mProduct set. Two moments count as equal when their moment ids match.
 */
package com.valsaro.minebex.module.c2c.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 动态 朋友圈中的动态
 */
public class TimeLineMoment extends MineBexBaseModel implements Moment{

    @Expose
    @SerializedName("uid")
    public String mUid;
    @Expose
    @SerializedName("moment_id")
    public String mMomentId;
    @Expose
    @SerializedName("type")
    public int mType;
    //动态状态
    @Expose
    @SerializedName("status")
    public String mStatus;
    //添加位置
    @Expose
    @SerializedName("location")
    public String mLocation;
    /**
     * Starts at -1 and keeps that value until parsed JSON or isLiked sets it, so -1 marks a like
     * state that was never given.
     */
    @Expose
    @SerializedName("is_liked")
    public int mIsLiked = -1;
    //喜欢数
    @Expose
    @SerializedName("like_users_count")
    public int mLikeUsersCount;
    //动态内容
    @Expose
    @SerializedName("content")
    public String mContent;
    //动态提及的账号
    @Expose
    @SerializedName("literal_ats")
    public List<Literal> mLiteralAts;
    //话题圈
    @Expose
    @SerializedName("literal_circles")
    public List<Literal> mLiteralCircles;
    //时间戳
    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreate;
    //评论数
    @Expose
    @SerializedName("comment_count")
    public int mCommentCount;
    //图片
    @Expose
    @SerializedName("imgs")
    public List<ImgsItem> mImgs;
    //用户信息
    @Expose
    @SerializedName("user_info")
    public UserInfoItem mUserInfo;
    //是否关注
    @Expose
    @SerializedName("is_followed")
    public int mIsFollowed;
    //商品
    @Expose
    @SerializedName("product")
    public ProductItem mProduct;
    //跳转类型
    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;
    @Expose
    @SerializedName("iid")
    public String mItemId;
    //相关动态
    @Expose
    @SerializedName("related_moments")
    public List<RelatedMoment> mRelatedMomentList;
    //是否是广告，本地用
    private boolean mIsAds;

    public List<Ads> mAds;

    /**
     * Compares only the class and the moment id, so two copies of the same moment with different
     * like counts are equal; TextUtils.equals also treats two null ids as equal.
     */
    @Override
    public boolean equals(Object o){
        boolean ret = false;
        if(this == o){
            ret = true;
        }else {
            if(o != null && getClass() == o.getClass()){
                TimeLineMoment timeLineMoment = (TimeLineMoment)o;
                ret = TextUtils.equals(this.mMomentId,timeLineMoment.mMomentId);
            }
        }
        return ret;
    }
    @Override
    public String analyseId(){
        return mMomentId;
    }

    /**
     * Always returns 1, whatever mStatus holds.
     */
    @Override
    public int getStatus() {
        return 1;
    }

    /**
     * Returns the product's images rather than mImgs; throws NullPointerException when mProduct is
     * null, as do getProductNum and getShowPrice.
     */
    @Override
    public List<ImgsItem> getImgs() {
        return mProduct.mImgs;
    }

    @Override
    public int getProductNum() {
        return mProduct.mNum;
    }

    public UserInfoItem getUserInfo() {
        return mUserInfo;
    }

    @Override
    public int getLikeUsersCount() {
        return mLikeUsersCount;
    }

    @Override
    public int getIsLiked() {
        return mIsLiked;
    }

    @Override
    public void setLIkeUsersCount(int count) {
        mLikeUsersCount = count;
    }

    /**
     * Sets mIsLiked, the value getIsLiked returns; the like count is set separately by
     * setLIkeUsersCount.
     */
    @Override
    public void isLiked(int isLiked) {
        mIsLiked = isLiked;
    }

    @Override
    public int getRedirectType() {
        return mRedirectType;
    }

    @Override
    public String getItemId() {
        return mItemId;
    }

    public String getUid() {
        return mUid;
    }

    @Override
    public String getContent() {
        return mContent;
    }

    @Override
    public String getMomentId() {
        return mMomentId;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public String getShowPrice() {
        return mProduct.mShowPrice;
    }

    public boolean isAds(){
        return mIsAds;
    }

    public void setAds(boolean isAds){
        mIsAds = isAds;
    }
}
