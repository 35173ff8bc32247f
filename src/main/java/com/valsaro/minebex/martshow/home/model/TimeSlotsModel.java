/*
 * One slot of a limited-time sale time bar: id, title, subtitle, icon and color strings parsed
 * from JSON, plus unserialized selection and int color fields. Three id constants mark the
 * default, yesterday and tomorrow slots. equals and hashCode cover only id, title, description and
 * image.
 */
package com.valsaro.minebex.martshow.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 限时特惠-时间段数据模型
 **/
public class TimeSlotsModel extends MineBexBaseModel {
    // 默认时间段
    public static final String TIME_SLOT_ID_DEFAULT = "10000";
    // 昨天
    public static final String TIME_SLOT_ID_YESTERDAY = "10001";
    // 明天
    public static final String TIME_SLOT_ID_TOMORROW = "10002";
    // 时间段ID
    @SerializedName("time_slot_id")
    public String mTimeSlotId;

    // 时间段标题
    @SerializedName("title")
    public String mTitle;

    // 时间段描述
    @SerializedName("sub_title")
    public String mDesc;

    // 时间段标题图标
    @SerializedName("title_img")
    public String mTitleImg;

    // 时间段标题默认颜色
    @SerializedName("title_color")
    public String mTitleColor;

    // 时间段标题选中颜色
    @SerializedName("selected_title_color")
    public String mSelectedTitleColor;

    // 时间段描述默认颜色
    @SerializedName("subTitle_color")
    public String mSubTitleColor;

    // 时间段描述选中颜色
    @SerializedName("selected_subTitle_color")
    public String mSelectedSubTitleColor;

    /**
     * Local selection state. It is left out of equals and hashCode, so selecting a slot does not
     * change how it compares.
     */
    public boolean mIsSelect;

    /**
     * The int color fields parallel the string colors; nothing in this class converts the strings
     * into them, so they hold 0 until assigned.
     */
    public int mIntTitleColor;

    public int mIntSelectedTitleColor;

    public int mIntSubTitleColor;

    public int mIntSelectedSubTitleColor;

    /**
     * Any non-empty title makes the slot valid, even with a null id.
     */
    public boolean isValidity() {
        return !TextUtils.isEmpty(mTitle);
    }

    /**
     * True for the yesterday and tomorrow slots, which the time bar shows with a smaller title.
     */
    public boolean isYesterdayOrTomorrow() {
        // Exact string match on the id: "10001" or "10002" returns true, while "10000" and null
        // return false.
        return TIME_SLOT_ID_YESTERDAY.equals(mTimeSlotId) || TIME_SLOT_ID_TOMORROW.equals(mTimeSlotId);
    }

    /**
     * Colors, selection and int colors are ignored, so two slots differing only in color compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TimeSlotsModel that = (TimeSlotsModel) o;

        if (mTimeSlotId != null ? !mTimeSlotId.equals(that.mTimeSlotId) : that.mTimeSlotId != null) {
            return false;
        }
        if (mTitle != null ? !mTitle.equals(that.mTitle) : that.mTitle != null) {
            return false;
        }
        if (mDesc != null ? !mDesc.equals(that.mDesc) : that.mDesc != null) {
            return false;
        }
        // Null-safe comparison of the image URL, matching the pattern used for the other three
        // fields.
        return !(mTitleImg != null ? !mTitleImg.equals(that.mTitleImg) : that.mTitleImg != null);

    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals, in the same order, with null counting as 0.
        int result = mTimeSlotId != null ? mTimeSlotId.hashCode() : 0;
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        result = 31 * result + (mDesc != null ? mDesc.hashCode() : 0);
        result = 31 * result + (mTitleImg != null ? mTitleImg.hashCode() : 0);
        return result;
    }
}
