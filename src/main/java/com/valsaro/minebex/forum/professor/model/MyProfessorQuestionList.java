/*
 * Gson model for one page of the user's own questions, read from the "problems" array. `getList`
 * returns an empty list instead of null when that array is absent. The status constants are the
 * codes `MyProfessorQuestionAdapter` compares against `status` to pick a colour.
 */
package com.valsaro.minebex.forum.professor.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的专家问答列表model
 */
public class MyProfessorQuestionList extends PageModel<MyProfessorQuestionList.MyProfessorQuestionItem> {

    /**
     * Status codes 1 to 7. The adapter groups 1 and 2, groups 3 and 4, and treats the rest alike.
     */
    public static final int NEW_PROBLEM = 1;
    public static final int IN_SOLVEING = 2;
    public static final int HAD_COMMTNE_BUT_NOT_SEE = 3;
    public static final int HAD_COMMTNE_AND_SEE = 4;
    public static final int CLOSE_BUT_NOT_COMMTNE = 5;
    public static final int SYSTEM_REPORT = 6;
    public static final int HAD_FINISHED = 7;

    @SerializedName("problems")
    public ArrayList<MyProfessorQuestionItem> mProblemsList;

    /**
     * Read from the "empty_target_url" key.
     */
    @SerializedName("empty_target_url")
    public String mAskProfessorURL;

    @Override
    public List<MyProfessorQuestionItem> getList() {
        // Returns a new empty list each time the field is absent, so anything added to that result
        // is not kept on the model.
        if (mProblemsList == null) {
            return new ArrayList<>(0);
        }
        return mProblemsList;
    }

    public final class MyProfessorQuestionItem {

        /**
         * A missing "status" leaves 0, which matches none of the codes above.
         */
        @SerializedName("status")
        public int status;

        @SerializedName("status_desc")
        public String statusDesc;

        @SerializedName("doctor")
        public DoctorInfo doctor;

        @SerializedName("content")
        public String content;

        @SerializedName("show_time")
        public String showTime;

        @SerializedName("target_url")
        public String targetUrl;
    }
}
