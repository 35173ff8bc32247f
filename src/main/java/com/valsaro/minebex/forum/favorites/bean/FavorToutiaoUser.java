/*
 * Gson model of the author attached to a favorited entry, holding nick, avatar and uid in public
 * fields. FavorToutiao reads the nickname from it.
 */
package com.valsaro.minebex.forum.favorites.bean;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class FavorToutiaoUser extends BridgeBaseModel {
    @SerializedName("nick")
    @Expose
    public String mNickName;
    @SerializedName("avatar")
    @Expose
    public String mAvatar;
    @SerializedName("uid")
    @Expose
    public long mUid;

    public FavorToutiaoUser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
