/*
 * Gson model for the captain area: a title and a list of icon strings.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CaptainArea extends MineBexBaseModel {
    @SerializedName("title")
    public String mTitle;
    @SerializedName("icons")
    public List<String> mIcons;
}
