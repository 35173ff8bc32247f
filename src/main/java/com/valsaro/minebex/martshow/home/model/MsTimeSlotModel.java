/*
 * Holds the home-page time-slot response that Gson fills from JSON: a success flag, the current
 * slot id, the slot list, and four color strings for normal and selected titles and subtitles.
 * equals and hashCode both use all seven fields, so two instances parsed from identical responses
 * compare equal.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MsTimeSlotModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;
    /**
     * Maps the JSON key curr_time_slot_id.
     */
    @SerializedName("curr_time_slot_id")
    public String targetId;
    @SerializedName("time_slots")
    public List<TimeSlotsModel> mList;
    @SerializedName("title_color")
    public String mTitleColor;
    @SerializedName("sub_title_color")
    public String mSubTitleColor;
    @SerializedName("selected_title_color")
    public String mSelectedTitleColor;
    @SerializedName("selected_sub_title_color")
    public String mSelectedSubTitleColor;

    /**
     * Fields are compared null-safely: two nulls match, and a null never matches a non-null.
     * getClass() is compared rather than using instanceof, so an instance of a subclass never
     * equals a plain MsTimeSlotModel.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MsTimeSlotModel that = (MsTimeSlotModel) o;

        if (mSuccess != that.mSuccess) {
            return false;
        }
        if (targetId != null ? !targetId.equals(that.targetId) : that.targetId != null) {
            return false;
        }
        if (mList != null ? !mList.equals(that.mList) : that.mList != null) {
            return false;
        }
        if (mTitleColor != null ? !mTitleColor.equals(that.mTitleColor) : that.mTitleColor != null) {
            return false;
        }
        if (mSubTitleColor != null ? !mSubTitleColor.equals(that.mSubTitleColor) : that.mSubTitleColor != null) {
            return false;
        }
        if (mSelectedTitleColor != null ? !mSelectedTitleColor.equals(that.mSelectedTitleColor) : that.mSelectedTitleColor != null) {
            return false;
        }
        return mSelectedSubTitleColor != null ? mSelectedSubTitleColor.equals(that.mSelectedSubTitleColor) : that.mSelectedSubTitleColor == null;

    }

    @Override
    public int hashCode() {
        // Folds the same seven fields that equals checks using the 31 multiplier, counting null as
        // 0 and mSuccess as 1 or 0, so equal objects hash alike. Example: with every reference
        // field null and mSuccess true, the result is 1 multiplied by 31 six times, which is
        // 887503681.
        int result = (mSuccess ? 1 : 0);
        result = 31 * result + (targetId != null ? targetId.hashCode() : 0);
        result = 31 * result + (mList != null ? mList.hashCode() : 0);
        result = 31 * result + (mTitleColor != null ? mTitleColor.hashCode() : 0);
        result = 31 * result + (mSubTitleColor != null ? mSubTitleColor.hashCode() : 0);
        result = 31 * result + (mSelectedTitleColor != null ? mSelectedTitleColor.hashCode() : 0);
        result = 31 * result + (mSelectedSubTitleColor != null ? mSelectedSubTitleColor.hashCode() : 0);
        return result;
    }
}
