/*
 * Carries the invite-friend cell of the mine home list; Gson fills its six public string fields
 * straight from the JSON keys named in the annotations, and any absent key leaves its field null.
 */
package com.valsaro.minebex.member.mine.model;

import com.google.gson.annotations.SerializedName;

/**
 * 邀请好友
 */
public class InviteFriendAreaCellModel extends MineHomeCellBase {
    @SerializedName("icon")
    public String icon;
    @SerializedName("invite_text")
    public String inviteText;
    @SerializedName("main_desc")
    public String mainDesc;
    @SerializedName("second_desc")
    public String secondDesc;
    @SerializedName("target")
    public String target;
    @SerializedName("type")
    public String type;
}
