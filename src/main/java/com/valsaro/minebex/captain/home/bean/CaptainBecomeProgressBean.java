/*
 * Gson model for the become-a-captain progress section. It holds a title, the user type, a jump
 * target, a quick-upgrade offer, invite progress, invite-fans button data, and the fan count with
 * fan icons.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.captain.views.InviteFansButton;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 成为团长进度 bean
 */

public class CaptainBecomeProgressBean extends MineBexBaseModel {

    @SerializedName("title")
    public String title;

    @SerializedName("user_type")
    public int userType;

    @SerializedName("target")
    public String target;

    @SerializedName("quick_upgrade")
    public QuickUpgradeBean quickUpgrade;

    @SerializedName("invite_progress")
    public InviteProgressBean inviteProgress;

    /**
     * Typed by the InviteFansButton view's data class, so this JSON object must match that class's
     * fields.
     */
    @SerializedName("invite_fans")
    public InviteFansButton.InviteButtonData inviteFans;

    /**
     * 粉丝数量
     */
    @SerializedName("fans_count")
    public String fansCount;

    /**
     * Fan icons arrive as a plain list of strings.
     */
    @SerializedName("fans_icons")
    public List<String> fansIcons;

    /**
     * Description, button text and jump target for the quick-upgrade offer.
     */
    public static class QuickUpgradeBean extends MineBexBaseModel {

        @SerializedName("desc")
        public String desc;

        @SerializedName("button_text")
        public String buttonText;

        @SerializedName("target")
        public String target;


    }

    /**
     * The counts arrive as strings, while bar_percent is parsed as an int and stays 0 when absent.
     */
    public static class InviteProgressBean extends MineBexBaseModel {

        @SerializedName("real_num_text")
        public String realNumText;

        @SerializedName("max_num")
        public String maxNum;

        @SerializedName("min_num")
        public String minNum;

        @SerializedName("bar_percent")
        public int barPercent;


    }

    /**
     * Ad data with a target, a title, a subtitle and a sized picture.
     */
    public static class InviteFansBean extends MineBexBaseModel{

        @SerializedName("target")
        public String target;

        @SerializedName("ads_title")
        public String adsTitle;

        @SerializedName("ads_sub_title")
        public String adsSubTitle;

        @SerializedName("ads_pic")
        public AdsPicBean adsPic;


        /**
         * Width and height are ints that stay 0 when absent, alongside the image string.
         */
        public static class AdsPicBean extends MineBexBaseModel{
            @SerializedName("width")
            public int width;
            @SerializedName("height")
            public int height;
            @SerializedName("img")
            public String img;
        }

    }

}
