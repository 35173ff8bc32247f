package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * One page of users whose nick matches the searched text.
 */
public class C2CNickSearch extends MineBexBaseModel {

    @Expose
    @SerializedName("users")
    public List<UserInfoItem> userInfoItems;
}
