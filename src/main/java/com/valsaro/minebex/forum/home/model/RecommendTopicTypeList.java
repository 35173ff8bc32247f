/*
 * Gson target that wraps the recommend_groups array as a list of RecommendTopicType; the list
 * stays null when that key is absent.
 */
package com.valsaro.minebex.forum.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.ArrayList;

public class RecommendTopicTypeList extends BaseModel {
    @SerializedName("recommend_groups")
    public ArrayList<RecommendTopicType> mRecommendTypeList;
}
