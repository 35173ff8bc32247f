/*
 * Gson model for a VIP atmosphere entry: the "toast" text goes into mDesc, next to an avatar.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipAtmosphere extends MineBexBaseModel{
@SerializedName("toast")
public String mDesc;
@SerializedName("avatar")
public String mAvatar;
}
