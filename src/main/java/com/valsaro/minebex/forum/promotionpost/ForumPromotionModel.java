/*
 * Holds one forum promotion (activity) entry as Gson maps it from the JSON keys in the
 * annotations. Two entries are equal when their activity ids match, and hashCode is built from the
 * same id, so sets and maps treat entries that share an id as duplicates. Sorting orders entries
 * by start time, with earlier entries first.
 */
package com.valsaro.minebex.forum.promotionpost;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;

public class ForumPromotionModel extends ForumBaseModel implements Comparable<ForumPromotionModel> {
    @SerializedName("activity_id")
    public String mId;

    @SerializedName("start_time")
    public int mStartTime;

    @SerializedName("end_time")
    public int mEndTime;

    @SerializedName("name")
    public String mName;

    @SerializedName("target_url")
    public String mTargetUrl;

    @SerializedName("isShow")
    public boolean isShow;

    public ForumPromotionModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null id hashes to 0; with prime 31 and seed 1, a non-null id gives 31 +
        // mId.hashCode().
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
        // A later start time returns 1, so Collections.sort puts entries in ascending start-time
        // order.
        if (mStartTime > another.mStartTime) {
            return 1;
        } else {
            return -1;
        }
    }
}
