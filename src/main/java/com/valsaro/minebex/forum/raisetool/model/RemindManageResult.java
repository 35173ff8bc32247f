/*
 * Response for the reminder settings screen, holding a notice text and the setting rows; getList
 * returns the rows unchanged, and they are null if the reminder_lists key is missing.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.frame.model.ListModel;

import java.util.List;

public class RemindManageResult extends BaseModel implements ListModel<RemindManageBean> {

    @SerializedName("notice_text")
    public String mNoticeText;

    @SerializedName("reminder_lists")
    public List<RemindManageBean> mRemindList;

    @Override
    public List<RemindManageBean> getList() {
        return mRemindList;
    }
}
