/*
 * Ask-doctor search entry read by Gson, holding a link, an author avatar, an update time, a
 * subject, a summary and a nested topic name.
 */
package com.obterel.yuerbao.search.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.analyse.model.BaseAnalyseModel;

public class SearchItemAskDoctor extends BaseAnalyseModel {

    @Override
    public String analyseId() {
        // Returns the fixed string "0" for every entry, so no JSON field affects this analytics
        // id.
        return "0";
    }

    //Url
    @SerializedName("target_url")
    public String mTargetUrl;

    @SerializedName("user")
    public SearchItemAvatar mUser;

    @SerializedName("update_at")
    public String mUpdateAt;
    //标题
    @SerializedName("subject")
    public String mSubject;

    @SerializedName("summary")
    public String mSummary;
    //标签
    @SerializedName("topic")
    public Topic mTopic;

    /**
     * Nested type that lets Gson map the topic object, from which only the name is read.
     */
    public static final class Topic {
        //标签
        @SerializedName("name")
        public String name;
    }


    @Override
    public String analyseRecomId() {
        return null;
    }

    @Override
    public String analyseIdName() {
        return "id";
    }
}
