/*
 * Gson model for the list of friends who can become fans. Alongside the friends, it carries a
 * title, a description, button settings, a share type, a display count and a source tag.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Desc 可成为粉丝好友列表数据类
 *
 */

public class CanBeFansFriendsBean extends MineBexBaseModel {

    /**
     * 好友
     */
    public static final class Friend {
        @SerializedName("name")
        public String name;

        @SerializedName("avatar")
        public String avatar;

        /**
         * Keeps an empty string when the key is absent, because Gson builds the object through its
         * no-argument constructor.
         */
        @SerializedName("item_track_data")
        public String itemTrackData = "";
    }

    /**
     * 页面iid
     */
    @SerializedName("iid")
    public String iid;

    /**
     * 标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 描述
     */
    @SerializedName("desc")
    public String desc;

    /**
     * 按钮类型
     */
    @SerializedName("button_type")
    public String buttonType;
    /**
     * 按钮文字
     */
    @SerializedName("button_text")
    public String buttonText;

    /**
     * Kept as the raw string sent by the server.
     */
    @SerializedName("share_type")
    public String shareType;

    /**
     * 展示数量
     */
    @SerializedName("show_number")
    public int showNumber;


    /**
     * 好友列表
     */
    @SerializedName("friends")
    public List<Friend> friends;

    /**
     * 展示来源
     */
    @SerializedName("utm_source")
    public String utmSource;
}
