/*
 * Gson model holding a red-point flag, a self-centre target string and an optional nested
 * invite-float block with avatar, nickname text, question text and invite target.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DiscoveryRedPointModel extends MineBexBaseModel {

    @SerializedName("need_red_point")
    public boolean mNeedRedPoint;

    @SerializedName("self_center_target")
    public String mSelfCenterTarget;

    /**
     * Stays null when the response has no invite_float object.
     */
    @SerializedName("invite_float")
    public InviteFloat mInviteFloat;

    public final class InviteFloat {

        @SerializedName("avatar")
        public String avatar;

        @SerializedName("nick_desc")
        public String nickDesc;

        @SerializedName("question_desc")
        public String questionDesc;

        @SerializedName("invite_target")
        public String inviteTarget;

    }

}
