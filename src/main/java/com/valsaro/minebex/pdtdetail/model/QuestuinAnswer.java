/*
 * Question-and-answer summary for a product, parsed by Gson: an icon with its size, a description,
 * a total question count, a list of top questions and a link target.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 宝贝问答对象
 */
public class QuestuinAnswer extends MineBexBaseModel {
    /**
     * Null when the JSON has no ask_icon_new object.
     */
    @Expose
    @SerializedName("ask_icon_new")
    public AskIcon mNewAskIcon;

    @Expose
    @SerializedName("ask_description")
    public String mDesc = "";

    /**
     * Comes from its own JSON key, so it need not equal the size of mQuestionList.
     */
    @Expose
    @SerializedName("question_count")
    public int mQuestionCount;

    @Expose
    @SerializedName("question_top2")
    public List<Question> mQuestionList;

    @Expose
    @SerializedName("ask_link")
    public String mTarget = "";

    public static class AskIcon {
        @Expose
        @SerializedName("img")
        public String imgUrl;
        @Expose
        @SerializedName("width")
        public int width;
        @Expose
        @SerializedName("height")
        public int height;
    }


    /**
     * 问题
     */
    public static class Question {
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
     * False both for a missing (null) list and for an empty one, so callers can check this before
     * reading entries.
     */
    public boolean hasQuestion() {
        return mQuestionList != null && mQuestionList.size() > 0;
    }

}
