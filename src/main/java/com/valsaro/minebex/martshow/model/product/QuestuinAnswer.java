/*
 * Product question section holding the top questions, a total count, an ask switch, an ask link
 * and description, and a new ask icon block.
 */
package com.valsaro.minebex.martshow.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class QuestuinAnswer extends MineBexBaseModel {

    /**
     * True only when mQuestionList is non-null and has at least one entry.
     */
    public boolean hasQuestion() {
        return mQuestionList != null && mQuestionList.size() > 0;
    }

    /**
     * Elements are typed as Object, so Gson fills them with its generic maps, lists and
     * primitives.
     */
    @Expose
    @SerializedName("question_top2")
    public List<Object> mQuestionList;

    @Expose
    @SerializedName("question_count")
    public int mQuestionCount;

    @Expose
    @SerializedName("ask_switch")
    public int mAskSwitch;

    /**
     * Starts as an empty string and keeps it when the JSON lacks ask_link; mDesc works the same
     * way for ask_description.
     */
    @Expose
    @SerializedName("ask_link")
    public String mTarget = "";

    @Expose
    @SerializedName("ask_description")
    public String mDesc = "";

    @Expose
    @SerializedName("ask_icon_new")
    public AskIcon mNewAskIcon;

    /**
     * Declares no fields, so any keys inside ask_icon_new are dropped.
     */
    public static class AskIcon {
    }

}
