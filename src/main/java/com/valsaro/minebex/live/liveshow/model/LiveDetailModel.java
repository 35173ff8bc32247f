/*
 * Gson model for the live detail response. It holds the status and message, the room with its
 * broadcaster, share info, the comment hint and count bounds, a purchase count and a list of ads.
 * The nested static classes map the nested JSON objects, so Gson can build them without an
 * enclosing instance.
 */
package com.valsaro.minebex.live.liveshow.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ShareInfo;

import java.util.List;

/**
 * 直播详情页的请求接口返回值
 */
public class LiveDetailModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("live")
    public LiveRoom mLive;

    @SerializedName("share_info")
    public ShareInfo mShareInfo;

    @SerializedName("comment_placeholder")
    public String mCommentPlaceholder;

    /**
     * When these keys are missing from the JSON, Gson leaves both counts at 0.
     */
    @SerializedName("comment_min_cnt")
    public int mCommentMinCnt;

    @SerializedName("comment_max_cnt")
    public int mCommentMaxCnt;

    @SerializedName("buylist")
    public BuyCount mBuyList;

    /**
     * The wildcard element type gives Gson no target class, so ad entries come back as generic
     * JSON structures rather than typed objects.
     */
    @SerializedName("ads")
    public List<?> mAds;

    public static final class LiveRoom {
        @SerializedName("likes")
        public int likes; // 总喜欢数

        /**
         * Views is a String while likes is an int, so callers have to treat the two counts
         * differently.
         */
        @SerializedName("views")
        public String views; // 总浏览数

        @SerializedName("play_url")
        public String playUrl; // 播放地址

        @SerializedName("is_followed")
        public int isFollowed; // 是否关注过主播

        @SerializedName("type")
        public int type; // 当前直播状态

        @SerializedName("user")
        public Broadcaster user;

        @SerializedName("end_time")
        public int endTime; // 结束时间
    }

    public static final class Broadcaster {
        @SerializedName("nick")
        public String nick;

        @SerializedName("uid")
        public String uid;

        @SerializedName("avatar")
        public String avatar;
    }

    public static final class BuyCount {
        @SerializedName("count")
        public int count;
    }


}
