/*
 * Gson model of one notice, plus getMessage, which builds the notice's display text from mAction.
 * Action codes 1, 4 and 100 to 103 have named constants. getMessage also handles the unnamed codes
 * 2, 3 and 5, and returns an empty string for any other code.
 */
package com.valsaro.minebex.c2c.messagecenter.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class NoticeItem extends MineBexBaseModel {
    public static final int ACTION_TYPE_LIKE = 1;
    public static final int ACTION_TYPE_CONCERNED = 4;

    public static final int ACTION_FORUM_POST_COMMENT = 100;
    public static final int ACTION_FORUM_POST_LIKE = 101;
    public static final int ACTION_FORUM_POST_COMMENT_LIKE = 102;
    public static final int ACTION_FORUM_WIKI_COMMENT = 103;
    @Expose
    @SerializedName("action")
    public int mAction;
    @Expose
    @SerializedName("id")
    public String mId;
    @Expose
    @SerializedName("uid")
    public String mUid;
    /**
     * Kept as the server sends it; the adapter shows it in the time view without formatting.
     */
    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreate;
    @Expose
    @SerializedName("from_uid")
    public String mFromUid;
    @Expose
    @SerializedName("from_nick")
    public String mNick;
    @Expose
    @SerializedName("from_avatar")
    public String mAvaTar;
    @Expose
    @SerializedName("type")
    public int mType;
    /**
     * Kept as a string: the forum comment route parses it to an int, and the other routes put it
     * into URIs as text.
     */
    @Expose
    @SerializedName("correlation_id")
    public String mCorrelationId;
    @Expose
    @SerializedName("iid")
    public String mItemId;
    @Expose
    @SerializedName("content")
    public String mContent;
    @Expose
    @SerializedName("img")
    public String mImg;
    /**
     * The adapter reads 1 as new and 2 as old when it places the history separator.
     */
    @Expose
    @SerializedName("status")
    public int mStatus;
    /**
     * Non-zero means following; NoticeListAdapter.updateFollowStatus overwrites it in place.
     */
    @Expose
    @SerializedName("followed")
    public int mIsFollow;
    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;

    /**
     * Likes and follows use fixed text with no content. For codes 2 and 3, a fixed verb and a
     * full-width colon come first, then mContent in quotes, so code 2 with "hi" ends in “hi”. Code
     * 5 puts mContent after a fixed mention prefix. Codes 100 and 103 show mContent alone. A null
     * mContent is appended as the text null.
     */
    public String getMessage() {
        StringBuilder builder = new StringBuilder("");
        switch (mAction) {
            case ACTION_TYPE_LIKE:
            case ACTION_FORUM_POST_LIKE:
            case ACTION_FORUM_POST_COMMENT_LIKE:
                builder = builder.append("喜欢了");
                break;
            case 2:
                builder = builder.append("").append("评论了").append("：").append("“").append(mContent).append("”");
                break;
            case 3:
                builder = builder.append("").append("回复了").append("：").append("“").append(mContent).append("”");
                break;
            case ACTION_TYPE_CONCERNED:
                builder = builder.append("").append("关注了你");
                break;
            case 5:
                builder = builder.append("").append("@你：").append(mContent);
                break;
            case ACTION_FORUM_POST_COMMENT:
            case ACTION_FORUM_WIKI_COMMENT:
                builder = builder.append("").append(mContent);
                break;
        }
        return builder.toString();
    }
}
