/*
 * Gson model of a chat user's public profile, mapping snake_case JSON keys such as "nick" and
 * "is_official" onto fields.
 */
package com.valsaro.minebex.message.im.immodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * @explain 用户身份实体
 */
public final class IMUserProfile {
    @Expose
    @SerializedName("uid")
    public String userId;

    @Expose
    @SerializedName("nick")
    public String nickname;

    @Expose
    @SerializedName("avatar")
    public String avatar;

    @Expose
    @SerializedName("introduce")
    public String introduce;

    /**
     * The int fields stay 0 when their keys are missing from the JSON, since no constructor here
     * sets them.
     */
    @Expose
    @SerializedName("verification_type")
    public int verificationType;

    @Expose
    @SerializedName("verification_text")
    public String verificationText;

    @Expose
    @SerializedName("is_official")
    public int isOfficial;

    @Expose
    @SerializedName("sell_user_type")
    public int sellUserType;

    @Expose
    @SerializedName("seller_sub_account_open")
    public int sellerSubAccountOpen;
}
