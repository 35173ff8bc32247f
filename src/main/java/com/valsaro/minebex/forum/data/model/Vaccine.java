/*
 * Describes one vaccine with its schedule value, int flags for done, free and necessary, and a
 * list of content blocks. hasDone reads the done flag, and the analyse pair reports the vaccine id
 * under the name vaccine_id.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class Vaccine extends MineBexBaseModel{
    public static final int STATUS_HAS_DONE = 1;
    @SerializedName("vaccine_id")
    public int mVaccineId;
    @SerializedName("name")
    public String mName;
    @SerializedName("gmt_schedule")
    public int mGmtSchedule;
    @SerializedName("time_desc")
    public String mTimesDesc;
    @SerializedName("done")
    public int mDone;
    @SerializedName("free")
    public int mFree;
    @SerializedName("necessary")
    public int mNecessary;

    @SerializedName("content")
    public List<ForumContent> mContentList;

    public boolean hasDone(){
        // Only a done value of 1 counts; 0 or any other number returns false.
        return (mDone == STATUS_HAS_DONE);
    }

    @Override
    public String analyseId() {
        return String.valueOf(mVaccineId);
    }

    @Override
    public String analyseIdName() {
        return "vaccine_id";
    }
}
