/*
 * Gson model for one chat message, holding render type, comment id, sender, text, and optional
 * product and live statistics. LiveInfo, ProductInfo and LiveUser are non-static inner classes, so
 * code that builds one needs an enclosing LiveMessage, as in liveMessage.new LiveUser().
 */
package com.valsaro.minebex.live.liveshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Live Message
 */

public class LiveMessage extends MineBexBaseModel {

    @Expose
    @SerializedName("render_type")
    public int renderType;
    @Expose
    @SerializedName("comment_id")
    public int commentId;
    @Expose
    @SerializedName("user")
    public LiveUser liveUser;

    /**
     * Content, uid, type and message have no annotations: Gson maps them by field name and drops
     * them when it runs in expose-only mode.
     */
    public String content;

    public String uid;

    @Expose
    @SerializedName("product")
    public ProductInfo productInfo;
    @Expose
    @SerializedName("live_info")
    public LiveInfo liveInfo;


    public String type;

    public String message;

    public class LiveInfo extends MineBexBaseModel {

        @Expose
        @SerializedName("view_cnt")
        public int viewCnt;
        @Expose
        @SerializedName("fans_cnt")
        public int fansCnt;
        @Expose
        @SerializedName("like_cnt")
        public int likeCnt;
    }

    public class ProductInfo extends MineBexBaseModel {
        @Expose
        @SerializedName("target_url")
        public String target;

        /**
         * Only target carries an explicit JSON key here; iid, img, price and title are matched by
         * their field names.
         */
        public int iid;

        public String img;

        public int price;

        public String title;

    }

    public class LiveUser extends MineBexBaseModel{

        public String uid;

        public String nick;

        public String avatar;
    }
}
