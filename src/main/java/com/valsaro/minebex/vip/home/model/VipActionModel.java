/*
 * Gson-mapped data for the VIP home actions area: a list of service entries, each with an image, a
 * target, a title and a count, plus an invite block that holds invite entries and a fans summary.
 * All classes extend the shared base model, and each JSON key is bound to its field by
 * @SerializedName.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class VipActionModel extends MineBexBaseModel {
    @SerializedName("vip_services")
    public List<VipService> mVipServices;

    @SerializedName("vip_invite")
    public VipInviteModel mVipInvite;

    /**
     * One service tile; the fields are filled only from the matching JSON keys.
     */
    public static class VipService extends MineBexBaseModel {
        @SerializedName("img")
        public String mImg;

        @SerializedName("target")
        public String mTarget;

        @SerializedName("title")
        public String mTitle;

        @SerializedName("num")
        public int mNum;
    }

    /**
     * Groups the invite entries with the fans summary that is shown beside them.
     */
    public static class VipInviteModel extends MineBexBaseModel {
        @SerializedName("invite_lists")
        public List<VipInvite> mInviteList;

        @SerializedName("vip_fans")
        public VipFans mVipFans;

        public static class VipFans extends MineBexBaseModel{

            @SerializedName("text")
            public String mText;

            @SerializedName("num")
            public int mNum;

            @SerializedName("target")
            public String mTarget;

            /**
             * Bound to start_num; the field initializer keeps -1 when the key is absent from the
             * JSON.
             */
            @SerializedName("start_num")
            public int mLastNum = -1;
        }
    }
}
