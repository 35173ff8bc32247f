/*
 * Holds a product's question section: a total question count, a short question list, the ask link
 * and text, and a new ask icon. hasQuestion decides from the list alone, not from mQuestionCount.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class QuestionAnswer extends MineBexBaseModel {
    @Expose
    @SerializedName("question_count")
    public int mQuestionCount;

    @Expose
    @SerializedName("question_top2")
    public List<Question> mQuestionList;

    @Expose
    @SerializedName("ask_link")
    public String mTarget = "";

    @Expose
    @SerializedName("ask_description")
    public String mDesc = "";

    @Expose
    @SerializedName("ask_icon_new")
    public AskIcon mNewAskIcon;

    public boolean hasQuestion() {
        // mQuestionCount can be positive while this returns false, for example a count of 5 with a
        // null or empty list.
        return mQuestionList != null && mQuestionList.size() > 0;
    }

    /**
     * Plain static class, unlike the surrounding models; question starts as "" so an absent key
     * leaves an empty string.
     */
    public final static class Question {
        @Expose
        @SerializedName("question")
        public String question = "";
        @Expose
        @SerializedName("answer_count")
        public int answerCount;
        @Expose
        @SerializedName("answer_icon")
        public String answerIcon;
    }

    /**
     * Plain static class; width and height stay 0 when their keys are absent.
     */
    public final static class AskIcon {
        @Expose
        @SerializedName("img")
        public String img;
        @Expose
        @SerializedName("width")
        public int width;
        @Expose
        @SerializedName("height")
        public int height;
    }
}
