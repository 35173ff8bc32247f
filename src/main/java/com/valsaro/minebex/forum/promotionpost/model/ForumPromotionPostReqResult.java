/*
 * Response for an activity post page. It carries comments, posts, paging counts and the
 * new-comment count, and getList uses the activity's display type to decide which array to return.
 */
package com.valsaro.minebex.forum.promotionpost.model;

import com.minebex.android.bridge.frame.model.BridgeListModel;
import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

import java.util.List;

public class ForumPromotionPostReqResult extends ForumBaseModel implements BridgeListModel<ForumPromotionItem>{

    /**
     * Compared with mPromotion.mDisplayType in getList.
     */
    public static final int TYPE_POST = 3;
    @SerializedName("activity_post")
    public PromotionBean mPromotion;

    @SerializedName("comments")
    public List<ForumPromotionItem> mPromotions;
    @SerializedName("posts")
    public List<ForumPromotionItem> mPosts;

    /**
     * Paging fields as sent. getList does not use them.
     */
    @SerializedName("page")
    public int page;

    @SerializedName("page_size")
    public int pageSize;

    @SerializedName("count")
    public int count;

    @SerializedName("count_new_comment")
    public int mCountNewComment; //目前有多少条新留言
    @SerializedName("count_new_comment_int")
    public int mCountNewCommentInt; //目前有多少条新留言


    /**
     * Holds the display type. The nested GroupBean is not referenced by any field in this class.
     */
    public static class PromotionBean {
        @SerializedName("display_type")
        public int mDisplayType;

        public static class GroupBean extends BridgeBaseModel {
            @SerializedName("group_id")
            public int mGroupId;
            
            @SerializedName("name")
            public String mName;
            
            @SerializedName("user_permission")
            public int mUserPermission;

        }

    }
    @Override
    public List<ForumPromotionItem> getList() {
        if (mPosts != null) {
            if (mPromotion.mDisplayType == TYPE_POST){
                return mPosts;
            }else{
                return mPromotions;
            }
        } else if (mPromotions != null) {

            return mPromotions;
        }
        return null;
    }
}
