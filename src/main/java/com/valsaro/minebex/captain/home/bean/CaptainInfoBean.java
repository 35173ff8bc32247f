/*
 * Carries the captain profile block: avatar, name, level, invite code, expiry and tutor strings.
 * Level icon sizes are ints, and a nested CaptainBenefitBean has its own desc and target.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CaptainInfoBean extends MineBexBaseModel {
    @SerializedName("captain_avatar")
    public String captainAvatar;
    @SerializedName("captain_name")
    public String captainName;
    /**
     * The key captain_level_target is bound to captainLevelIconTarget, so the JSON key and the
     * field name differ.
     */
    @SerializedName("captain_level_target")
    public String captainLevelIconTarget;
    @SerializedName("captain_level")
    public String captainLevel;
    @SerializedName("invite_code")
    public String inviteCode;
    @SerializedName("expiration_time")
    public String expirationTime;
    @SerializedName("captain_benefit")
    public CaptainBenefitBean captainBenefit;
    /**
     * Both icon sizes are ints that read as 0 when their keys are missing, so sizing the icon from
     * them gives 0 unless they are sent.
     */
    @SerializedName("captain_level_icon_width")
    public int captainLevelIconWidth;
    @SerializedName("captain_level_icon_height")
    public int captainLevelIconHeight;
    @SerializedName("captain_level_icon")
    public String captainLevelIcon;
    @SerializedName("tutor_text")
    public String mTutorText;
    @SerializedName("tutor_target")
    public String mTutorTarget;

    /**
     * Static nested, so Gson can build it without an outer CaptainInfoBean instance.
     */
    public static class CaptainBenefitBean extends MineBexBaseModel{
        @SerializedName("desc")
        public String desc;
        @SerializedName("target")
        public String target;
    }
}
