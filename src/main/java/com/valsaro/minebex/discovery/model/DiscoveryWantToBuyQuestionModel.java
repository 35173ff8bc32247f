/*
 * Maps question_title, question_desc and avatars from JSON; the avatar list stays null when the
 * key is absent.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 我想买任务 商品列表的question item 实体
 */
public class DiscoveryWantToBuyQuestionModel extends MineBexBaseModel{
    @SerializedName("question_title")
    public String mQuestionTitle;

    @SerializedName("question_desc")
    public String mQuestionDesc;

    @SerializedName("avatars")
    public List<String> mAvatars;
}
