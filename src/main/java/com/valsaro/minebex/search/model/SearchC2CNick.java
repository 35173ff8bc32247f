/*
 * Wraps the users JSON array from a search reply as a list of UserInfoItem entries.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SearchC2CNick extends MineBexBaseModel {

    @Expose
    @SerializedName("users")
    public List<UserInfoItem> userInfoItems;
}
