/*
 * Parses the response of an activity post request. Its entries sit under "comments" or "posts"
 * depending on the display type of the nested activity_post object, and it also carries the paging
 * fields count, page and page_size. getList chooses which list to show.
 */
package com.valsaro.minebex.forum.promotion.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.frame.model.ListModel;

import java.util.List;

/**
 * 该实体需要根据后台返回的字段来判断具体的类型
 * 1、如果 displayType == 3 , 就是印刷贴 posts
 * 2、如果 displayType != 3 , 就是 评论帖 comments
 * comments 和 posts 用哪个字段取决于 displayType
 */
public class ForumPromotionPostReqResult extends BaseModel implements ListModel<ForumPromotionItem> {
    public static final int TYPE_POST = 3;

    @SerializedName("activity_post")
    public PromotionBean mPromotion; // 真正的数据

    @SerializedName("count_new_comment_int")
    public int mCountNewCommentInt;
    @SerializedName("count_new_comment")
    public int mCountNewComment;

    // 以下数据在印刷贴和评论帖中采取额外的处理，详情参考类文档：ForumPromotionPostReqResult
    @SerializedName("comments") // 评论帖
    public List<ForumPromotionItem> mPromotions;

    @SerializedName("posts") // 印刷贴
    public List<ForumPromotionItem> mPosts;

    @SerializedName("count")
    public int count;

    @SerializedName("page")
    public int page;

    @SerializedName("page_size")
    public int pageSize;

    /**
     * When "posts" is absent it returns the comments whatever the type. When "posts" is present,
     * displayType decides: displayType 3 returns mPosts, while 1 or 2 return mPromotions even
     * though posts arrived. In that branch mPromotion must be non-null.
     */
    @Override
    public List<ForumPromotionItem> getList() {
        if (mPosts != null) {
            if (mPromotion.displayType != TYPE_POST) { // 评论贴
                return mPromotions;
            } else { // 印刷贴
                return mPosts;
            }
        } else {
            return mPromotions;
        }
    }

    /**
     * Only display_type is read from activity_post, and getList depends on it.
     */
    public static final class PromotionBean {
        @SerializedName("display_type")
        public int displayType;

        public static class GroupBean extends BaseModel {
            @SerializedName("group_id")
            public int mGroupId; // 媛支会id

            @SerializedName("user_permission")
            public int mUserPermission; // 给用户的权限

            @SerializedName("name")
            public String mName; // 媛支会名
        }
    }
}
