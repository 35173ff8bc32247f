/*
 * Gson model for compensation data: a list of applications and a string switch. Each application
 * is described by the nested CompensationApplyItem.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderCompensationItem  extends MineBexBaseModel {
    public static class CompensationApplyItem extends MineBexBaseModel {
        @SerializedName("compensation_id")
        public int mCompensationId;
        @SerializedName("compensation_type")
        public int mCompensationType;
        @SerializedName("apply_time")
        public int mApplyTime;
        @SerializedName("apply_status")
        public int mApplyStatus;
        @SerializedName("apply_status_str")
        public String mApplyStatusStr;
    }
    @SerializedName("apply_list")
    public List<CompensationApplyItem> mApplyList;
    @SerializedName("platform_switch")
    public String mPlatformSwitch;
}
