/*
 * Gson bean for a page of feed notices: status fields, a count, and the feed_notices array, which
 * getList exposes through ListModel.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 提醒条目
 */
public class C2CFeedNoticeGetModel extends MineBexBaseModel implements ListModel<C2CFeedNoticeGetModel.FeedNotice>
{

    @SerializedName("message")
    public String mMessage;

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("count")
    public int mCount;

    @SerializedName("feed_notices")
    public List<FeedNotice> mNotices;

    /**
     * Returns the parsed list as it is, which is null if feed_notices was absent.
     */
    @Override
    public List<FeedNotice> getList()
    {
        return mNotices;
    }

    /**
     * FeedNotice does not extend MineBexBaseModel; its four strings map directly from each notice
     * object.
     */
    public static final class FeedNotice
    {
        @SerializedName("target_url")
        public String targetUrl;

        @SerializedName("notice_type")
        public String noticeType;

        @SerializedName("avatar")
        public String avatar;

        @SerializedName("message")
        public String message;
    }
}
