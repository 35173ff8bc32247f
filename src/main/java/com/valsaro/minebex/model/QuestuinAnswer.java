/*
 * Gson model for a question-and-answer block: the ask icon, link and description default to empty
 * strings, and the block also holds a short list of top questions, a question count and a switch
 * flag.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestuinAnswer extends MineBexBaseModel {

  @Expose
  @SerializedName("ask_icon")
  public String mIcon = "";
  @Expose
  @SerializedName("ask_link")
  public String mTarget = "";
  @Expose
  @SerializedName("ask_description")
  public String mDesc = "";
  @Expose
  @SerializedName("question_top2")
  public List<QuestionItem> mQuestionList;

  @Expose
  @SerializedName("question_count")
  public int mQuestionCount;

  @Expose
  @SerializedName("ask_switch")
  public int mAskSwitch;

  /**
   * Looks only at the list, not mQuestionCount: a null or empty list means false, even when the
   * count is positive.
   */
  public boolean hasQuestion() {
    boolean hasQuestion = false;
    if (mQuestionList != null && mQuestionList.size() > 0) {
      hasQuestion = true;
    }
    return hasQuestion;
  }

  public static class QuestionItem {
    @Expose
    @SerializedName("question")
    public String mQuestion = "";

    @Expose
    @SerializedName("answer_icon")
    public String mIcon;

    @Expose
    @SerializedName("answer_count")
    public int mAnswerCount;
  }
}
