/*
 * One vaccine entry parsed by Gson, with its content items and done flag; its id is the numeric
 * vaccine_id.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class Vaccine extends MineBexBaseModel {

    public static final int STATUS_HAS_DONE = 1;

    @SerializedName("vaccine_id")
    public int mVaccineId;

    @SerializedName("name")
    public String mName;

    @SerializedName("necessary")
    public int mNecessary;

    @SerializedName("time_desc")
    public String mTimesDesc;

    @SerializedName("free")
    public int mFree;

    @SerializedName("content")
    public List<ForumContent> mContentList;

    @SerializedName("done")
    public int mDone;

    @SerializedName("gmt_schedule")
    public int mGmtSchedule;

    public boolean hasDone(){
       // Compares with 1, the value of STATUS_HAS_DONE; any other done value means not done.
       return mDone == 1;
    }

    @Override
    public String analyseId() {
        // The int id becomes text, for example 7 gives "7", and is sent under the name vaccine_id.
        return String.valueOf(mVaccineId);
    }

    @Override
    public String analyseIdName() {
        return "vaccine_id";
    }
}
