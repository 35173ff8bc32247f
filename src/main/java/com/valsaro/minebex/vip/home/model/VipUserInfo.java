/*
 * Gson-mapped model of the VIP user header: nickname, avatar string, a VIP icon with width and
 * height, and a labelled "mine" entry with a target string. The nested classes hold the
 * sub-objects, and each JSON key comes from its @SerializedName annotation.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipUserInfo extends MineBexBaseModel {

    @SerializedName(value = "nick_name")
    public String mNickName;

    @SerializedName(value = "vip_icon")
    public VipIcon mVipIcon;

    @Deprecated
    @SerializedName(value = "target")
    public String mTarget;

    @SerializedName(value = "avatar")
    public String mAvatar;

    @SerializedName(value = "mine")
    public MineBean mineBean;


    public static class MineBean extends MineBexBaseModel {
        @SerializedName("label")
        public String label;
        @SerializedName("target")
        public String target;
    }

    public static class VipIcon extends MineBexBaseModel {
        @SerializedName(value = "icon")
        public String mIcon;
        /**
         * These are primitive ints, so they stay 0 when the key is absent from the JSON. A missing
         * size therefore cannot be told apart from a real 0.
         */
        @SerializedName(value = "width")
        public int mWidth;
        @SerializedName(value = "height")
        public int mHeight;
    }
}
