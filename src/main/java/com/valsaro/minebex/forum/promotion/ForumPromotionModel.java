/*
 * Gson-mapped promotion entry, read from the activitys list of ForumPromotionsReqResult. Identity
 * rests on mId alone: equals and hashCode ignore the name, URL, times and isShow, so two entries
 * with the same activity_id count as one in sets and maps. compareTo orders entries by mStartTime,
 * ascending.
 */
package com.valsaro.minebex.forum.promotion;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumPromotionModel extends BaseModel implements Comparable<ForumPromotionModel> {
    @SerializedName("activity_id")
    public String mId;

    @SerializedName("name")
    public String mName;

    @SerializedName("target_url")
    public String mTargetUrl;

    @SerializedName("start_time")
    public int mStartTime;

    @SerializedName("end_time")
    public int mEndTime;

    @SerializedName("isShow")
    public boolean isShow;

    @Override
    public int hashCode() {
        // Only mId feeds the hash, which matches equals: a null id gives 31, and any other id
        // gives 31 plus the string's hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mId == null) ? 0 : mId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ForumPromotionModel other = (ForumPromotionModel) obj;
        if (mId == null) {
            if (other.mId != null)
                return false;
        } else if (!TextUtils.equals(mId, other.mId))
            return false;
        return true;
    }

    @Override
    public int compareTo(ForumPromotionModel another) {
        if(mStartTime > another.mStartTime)
            return 1;
        else return -1;
    }
}
