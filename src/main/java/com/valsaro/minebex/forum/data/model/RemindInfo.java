/*
 * Holds one reminder entry read by Gson: biz type and id, name, sub-description, notice text and
 * an int flag for the mark button. Like the recommendation model, it reports its biz id as text
 * under the name "ids".
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RemindInfo extends MineBexBaseModel {
    public static final int TYPE_EXAMINATION = 1;
    public static final int TYPE_VACCINE = 2;

    public static final int TYPE_GAME = 10;

    public int mPosition;

    @SerializedName("biz_type")
    public int mBizType;
    @SerializedName("biz_id")
	public int mBizId;
    @SerializedName("name")
    public String mName;
    @SerializedName("sub_desc")
    public String mDesc;
    /**
     * Read from the notice_text key, not from a date field.
     */
    @SerializedName("notice_text")
    public String mDate;
    @SerializedName("show_mark_button")
    public int mShowMark;

    @Override
    public String analyseId() {
        return String.valueOf(mBizId);
    }

    @Override
    public String analyseIdName() {
        return "ids";
    }

}
