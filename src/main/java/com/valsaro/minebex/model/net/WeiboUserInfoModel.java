/*
 * Gson-mapped user profile that extends MineBexBaseModel, with each @Expose field bound to the
 * JSON key named in its @SerializedName.
 */
package com.valsaro.minebex.model.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class WeiboUserInfoModel extends MineBexBaseModel {

    @Expose
    @SerializedName("avatar")
    public String avatar;

    /**
     * The JSON key is "nick", so a reply field named "nickName" would not fill this.
     */
    @Expose
    @SerializedName("nick")
    public String nickName;

    @Expose
    @SerializedName("gender")
    public String gender;

    @Expose
    @SerializedName("introduce")
    public String introduce;
}
