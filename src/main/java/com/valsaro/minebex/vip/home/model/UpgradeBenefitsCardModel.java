/*
 * Gson model of the upgrade benefits card. It holds a list of benefit entries, the upgrade offer
 * block and a list of carousel entries, and each nested type is a MineBexBaseModel with serialized
 * fields only.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class UpgradeBenefitsCardModel extends MineBexBaseModel {

    /*代金券等权益列表*/
    @SerializedName("benefits")
    public List<BenefitsBean> mBenefits;
    /*连续升级信息*/
    @SerializedName("upgrade_channel_normal")
    public UpgradeChannelNormalModel mUpgradeChannelNormal;
    /*轮播列表*/
    @SerializedName("atmosphere")
    public List<AtmosphereBean> mAtmosphere;



    /**
     * One benefit cell with icon URL, jump target and title text; Gson leaves any field missing
     * from the JSON null.
     */
    public static class BenefitsBean extends MineBexBaseModel {

        /*icon地址*/
        @SerializedName("icon")
        public String mIcon;
        /*跳转地址*/
        @SerializedName("target")
        public String mTarget;
        /*文案*/
        @SerializedName("title")
        public String mTitle;

    }

    /**
     * A carousel entry can carry a single avatar, a list of avatars, or both; the model itself
     * does not choose between them.
     */
    public static class AtmosphereBean extends MineBexBaseModel {

        /*头像*/
        @SerializedName("avatar")
        public String mAvatar;
        /*头像列表*/
        @SerializedName("avatars")
        public List<String> mAvatars;
        /*文案*/
        @SerializedName("desc")
        public String mDesc;
        /*名称*/
        @SerializedName("nick")
        public String mNick;
    }
}
