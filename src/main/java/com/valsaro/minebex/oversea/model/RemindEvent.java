/*
 * Describes a reminder for an item or event, mapped from JSON by both Gson and fastjson under
 * differing keys. equals matches events by item id, and also by class id when both have one.
 * levelBiggerThan ranks events by class id through the shared static table sCidLevel, which the
 * static block fills once; class ids not in the table rank as 0.
 */
package com.valsaro.minebex.oversea.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;
import java.util.Map;

public class RemindEvent extends MineBexBaseModel {

    public static final String TYPE_HYBRID = "hybrid";
    public static final String TYPE_MARTSHOW = "MartShow";
    public static final String TYPE_TUANLIMIT = "tuanLimit";
    public static final String TYPE_TUAN = "tuan";

    @Expose
    @SerializedName("class_id")
    @com.alibaba.fastjson.annotation.JSONField(name = "class_id")
    public String mClassId;

    /**
     * Gson reads this from iid while fastjson uses item_id. The same split holds for
     * gmt_begin/time, title/alert_body and push_title/title, so JSON written by one library need
     * not load the same way through the other.
     */
    @Expose
    @SerializedName("iid")
    @com.alibaba.fastjson.annotation.JSONField(name = "item_id")
    public int mIId;

    @Expose
    @SerializedName("target")
    @com.alibaba.fastjson.annotation.JSONField(name = "target")
    public String mTarget;

    @Expose
    @SerializedName("gmt_begin")
    @com.alibaba.fastjson.annotation.JSONField(name = "time")
    public long mBeginTime;

    @Expose
    @SerializedName("title")
    @com.alibaba.fastjson.annotation.JSONField(name = "alert_body")
    public String mTitle;

    @Expose
    @SerializedName("notify_text")
    @com.alibaba.fastjson.annotation.JSONField(name = "notify_text")
    public String mNotfyText;

    @Expose
    @SerializedName("push_title")
    @com.alibaba.fastjson.annotation.JSONField(name = "title")
    public String mPushTitle;

    @SerializedName("notice")
    public int mNotice;

    @SerializedName("count_down")
    public long mCountDown;

    @SerializedName("event_type")
    public String mType;

    @Override
    public boolean equals(Object obj) {
        // When both class ids are non-empty, it compares class id and iid. When both are empty
        // (null or ""), it compares iid only. If one is empty and the other is not, or obj is not
        // a RemindEvent, the result is false.
        if (obj instanceof RemindEvent) {
            RemindEvent data = (RemindEvent) obj;
            if (!TextUtils.isEmpty(mClassId) && !TextUtils.isEmpty(data.mClassId)) {
                return TextUtils.equals(mClassId, data.mClassId) && mIId == data.mIId;
            } else if (TextUtils.isEmpty(mClassId) && TextUtils.isEmpty(data.mClassId)) {
                return mIId == data.mIId;
            }
        }
        return false;
    }

    /**
     * An event without a class id never outranks another, and one with a class id always outranks
     * one without. Otherwise levels are compared strictly, so sec_kill (999) against limit_tuan
     * (111) is true and equal levels give false.
     */
    public boolean levelBiggerThan(RemindEvent destByLevel) {
        if(TextUtils.isEmpty(mClassId)){
            return false;
        }else if(TextUtils.isEmpty(destByLevel.mClassId)){
            return true;
        }

        Integer sourceLevel = getOrDefault(mClassId, 0);
        Integer destLevel = getOrDefault(destByLevel.mClassId, 0);
        return sourceLevel > destLevel;
    }

    /**
     * Public, static and mutable, so entries added anywhere change the ranking for every instance.
     */
    public static final Map<String, Integer> sCidLevel = new HashMap<>();

    private Integer getOrDefault(String classId, Integer defaultVal) {
        Integer level= sCidLevel.get(classId);
        if (level == null && !sCidLevel.containsKey(classId)) {
            level= defaultVal;
        }
        return level;
    }

    static {
        sCidLevel.put("sec_kill", 999);
        sCidLevel.put("mart_home", 555);
        sCidLevel.put("limit_tuan", 111);
    }
}
