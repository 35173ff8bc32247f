/*
 * Gson model of one response that gathers the tab list, hot keywords, a default keyword,
 * recommended doctors, a patient count, ask texts, an ads index, bottom-button settings, an ask
 * URL and an unread flag.
 */
package com.valsaro.minebex.forum.professor.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

import java.util.ArrayList;

public class ProfessorQuestionTopResult extends BaseModel {

    @SerializedName("tabs")
    public ArrayList<TabItem> mTabList;

    @SerializedName("hot_keywords")
    public ArrayList<String> mHotTags;

    @SerializedName("default_keyword")
    public String mKeyWord;

    @SerializedName("recom_doctors")
    public ArrayList<RecomProfessor> mRecomProfessors;

    /**
     * The patient count is kept as a string, not a number.
     */
    @SerializedName("patient_num")
    public String mPatientNum;

    @SerializedName("ask_texts")
    public ArrayList<AskText> mAskProfessorList;

    /**
     * An absent key leaves 0 in this index, and absent boolean keys below leave false.
     */
    @SerializedName("ads_index")
    public int mAdsIndex;

    @SerializedName("show_bottom_btn_icon")
    public boolean mShowBtnIcon;

    @SerializedName("bottom_btn_title")
    public String mBottomBtnText;

    @SerializedName("ask_target_url")
    public String mAskTarget;

    @SerializedName("has_unread")
    public boolean mHasUnReadMsg;

}
