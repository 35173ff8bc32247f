/*
 * One friend entry from the server, shared by the invited and recommended friends lists; the JSON
 * key icon fills mDescIcon.
 */
package com.valsaro.minebex.beiji.orderdetailv2.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BeijiOrderFriend extends MineBexBaseModel {
    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("desc_html")
    public String mDescHtml;

    @SerializedName("nick_name")
    public String mNickName;

    @SerializedName("icon")
    public String mDescIcon;

    @SerializedName("invite_txt")
    public String mInviteTxt;
}
