/*
 * Gson model for one timeline stream entry, where render_type decides which of several optional
 * payload fields is used. Moment kinds 1 to 6 read a NewTimeLineMoment, 101 reads a LikeMoments
 * and 102 reads a RecommendUser. analyseIdName and analyseId give the base model an id key and
 * value for the entry. getItem returns the payload, and TimeLineResult uses it to drop entries
 * whose payload is null.
 */
package com.valsaro.minebex.c2c.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class StreamItem extends MineBexBaseModel{

    /**
     * These are the values of render_type; a value outside this set makes all three switches below
     * return null.
     */
    public static final int TYPE_MOMENT_PIC = 1;
    public static final int TYPE_MOMENT_PRODUCT = 2;
    public static final int TYPE_MOMENT_VIDEO = 3;
    public static final int TYPE_MOMENT_SIMPLE_PRODUCT = 4;
    public static final int TYPE_MOMENT_LONG = 5;
    public static final int TYPE_MOMENT_COLLOCATION = 6;
    public static final int TYPE_LIKE_CONVERGE = 101;
    public static final int TYPE_USER_RECOMMEND = 102;


    @SerializedName("feed_id")
    public String mFeedId;

    @SerializedName("moment_id")
    public String mMomentId;

    @SerializedName("stream_article")
    public NewTimeLineMoment mMomentArticle;

    @SerializedName("stream_video")
    public NewTimeLineMoment mMomentVideo;

    @SerializedName("stream_product")
    public NewTimeLineMoment mMomentProduct;

    @SerializedName("stream_moment")
    public NewTimeLineMoment mMomentPic;

    @SerializedName("stream_collocation")
    public NewTimeLineMoment mMomentCollocation;

    @SerializedName("stream_aggregation_like")
    public LikeMoments mLikeMoments;

    @SerializedName("stream_recommend_user")
    public RecommendUser mRecommendUser;


    public int render_type;

    /**
     * Names the id key only for moment kinds; types 101 and 102 return null even though analyseId
     * yields an id for them.
     */
    @Override
    public String analyseIdName() {
        switch (render_type){
            case TYPE_MOMENT_PIC :
            case TYPE_MOMENT_PRODUCT:
            case TYPE_MOMENT_VIDEO:
            case TYPE_MOMENT_SIMPLE_PRODUCT:
            case TYPE_MOMENT_LONG:
            case TYPE_MOMENT_COLLOCATION:
                return "moment_id";
            default:
                return null;
        }
    }

    @Override
    public String analyseId() {
        // Reads the id from the payload that matches render_type and expects that payload to be
        // non-null; both product kinds, 2 and 4, share mMomentProduct.
        switch (render_type){
            case TYPE_MOMENT_PIC :
                return mMomentPic.mMomentId;
            case TYPE_MOMENT_PRODUCT:
                return mMomentProduct.mMomentId;
            case TYPE_MOMENT_VIDEO:
                return mMomentVideo.mMomentId;
            case TYPE_MOMENT_SIMPLE_PRODUCT:
                return mMomentProduct.mMomentId;
            case TYPE_MOMENT_LONG:
                return mMomentArticle.mMomentId;
            case TYPE_MOMENT_COLLOCATION:
                return mMomentCollocation.mMomentId;
            // For these two types the id is a user id, not a moment id.
            case TYPE_LIKE_CONVERGE:
                return mLikeMoments.mUid;
            case TYPE_USER_RECOMMEND:
                return mRecommendUser.mUserInfo.mUid;
            default:
                return null;
        }
    }

    /**
     * Maps render_type to its payload, so render_type 3 returns mMomentVideo. Type 4 has no case
     * here, so such an entry yields null, as does any unknown type.
     */
    public Object getItem(){
        Object obj = null;
        switch (render_type){
            case TYPE_MOMENT_PIC :
                obj = mMomentPic;
                break;
            case TYPE_MOMENT_PRODUCT:
                obj = mMomentProduct;
                break;
            case TYPE_MOMENT_VIDEO:
                obj = mMomentVideo;
                break;
            case TYPE_MOMENT_LONG:
                obj = mMomentArticle;
                break;
            case TYPE_MOMENT_COLLOCATION:
                obj = mMomentCollocation;
                break;
            case TYPE_LIKE_CONVERGE:
                obj = mLikeMoments;
                break;
            case TYPE_USER_RECOMMEND:
                obj = mRecommendUser;
                break;
        }
        return obj;
    }
}
