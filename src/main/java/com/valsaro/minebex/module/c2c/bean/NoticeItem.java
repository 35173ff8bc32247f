/*
 * Holds one notification as Gson reads it, and turns it into a display line through getMessage,
 * which picks the text by mAction.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class NoticeItem extends MineBexBaseModel{

    /**
     * These equal the mAction values 1 and 4, but getMessage matches them as literals, so changing
     * either constant leaves getMessage unchanged.
     */
    public static final int ACTION_TYPE_LIKE = 1;
    public static final int ACTION_TYPE_CONCERNED = 4;


    @Expose
    @SerializedName("id")
    public String mId;

    /**
     * 消息类型 1:点赞,2:评论,3:回复,4:关注,5:@
     */
    @Expose
    @SerializedName("action")
    public int mAction;

    /**
     * 消息接受者用户id
     */
    @Expose
    @SerializedName("uid")
    public String mUid;

    /**
     * 相关id
     */
    @Expose
    @SerializedName("correlation_id")
    public String mCorrelationId;

    /**
     * 来自的用户ID
     */
    @Expose
    @SerializedName("from_uid")
    public String mFromUid;

    /**
     * 用户昵称
     */
    @Expose
    @SerializedName("from_nick")
    public String mNick;

    /**
     * 用户头像
     */
    @Expose
    @SerializedName("from_avatar")
    public String mAvaTar;

    /**
     * 图片
     */
    @Expose
    @SerializedName("img")
    public String mImg;

    /**
     * 评论或回复的内容
     */
    @Expose
    @SerializedName("content")
    public String mContent;

    /**
     * 消息跳转类型
     */
    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;

    /**
     * 商品id
     */
    @Expose
    @SerializedName("iid")
    public String mItemId;

    /**
     * 消息状态
     */
    @Expose
    @SerializedName("status")
    public int mStatus;

    /**
     * 创建时间
     */
    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreate;

    /**
     * 是否关注.
     */
    @Expose
    @SerializedName("followed")
    public int mIsFollow;

    /**
     * 文本类型.
     */
    @Expose
    @SerializedName("type")
    public int mType;


    /**
     * Builds the line from mAction alone: 1 and 4 give fixed text, 2 and 3 add mContent inside
     * quotation marks, and 5 adds mContent without them. Any other value, such as 0 when the key
     * is missing, gives an empty string.
     */
    public String getMessage(){
        StringBuilder stringBuilder = new StringBuilder("");

        switch (mAction){
            case 1:
                stringBuilder.append("喜欢了");
                break;
            case 2:
                // StringBuilder appends a null mContent as the text null, so action 2 with no
                // content yields the quoted word null.
                stringBuilder.append("评论了：").append("“").append(mContent).append("”");
                break;
            case 3:
                stringBuilder.append("回复了：").append("“").append(mContent).append("”");
                break;
            case 4:
                stringBuilder.append("关注了你");
                break;
            case 5:
                stringBuilder.append("@你：").append(mContent);
                break;
            default:
                break;
        }

        return stringBuilder.toString();
    }

}
