/*
 * Gson model for one page of question items, read from the "problems" array. `getList` returns an
 * empty list instead of null when that array is absent. `ProfessorQuestionAdapter` renders each
 * item and reads its doctor, patient and reply objects without null checks, so each must be
 * present in the data.
 */
package com.valsaro.minebex.forum.professor.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答列表
 */
public class ProfessorQuestionList extends PageModel<ProfessorQuestionList.ProfessorQuestionItem> {

    @SerializedName("problems")
    public ArrayList<ProfessorQuestionItem> mList;

    @Override
    public List<ProfessorQuestionItem> getList() {
        // Each call with no data returns a new empty list, not the field, so the field stays null.
        if (mList == null) {
            return new ArrayList<>(0);
        }

        return mList;
    }

    public final class ProfessorQuestionItem {

        @SerializedName("target_url")
        public String targetUrl;
        @SerializedName("doctor")
        public DoctorInfo doctor;
        @SerializedName("patient")
        public PatientInfo patient;
        @SerializedName("reply")
        public ReplyInfo reply;
        @SerializedName("content")
        public String content;
    }

}
