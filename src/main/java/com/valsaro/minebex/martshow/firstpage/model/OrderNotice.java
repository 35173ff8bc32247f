/*
 * Order notice with an avatar url, group-buying text and a show time. getState picks the display
 * mode, and isValidity requires group-buying text.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;

public class OrderNotice extends MineBexBaseModel implements Serializable {

    @SerializedName("avatar")
    public String mAvater;

    /**
     * 拼团信息
     */
    @SerializedName("tuan_info")
    public String mTuanInfo;

    @SerializedName("show_time")
    public long mShowTime;

    public static final int AVATER = 1;
    public static final int YITUAN = 2;

    public OrderNotice(String tuan, String avater) {
        this.mAvater = avater;
        this.mTuanInfo = tuan;
    }

    /**
     * 获取数据状定义
     */
    public int getState() {
        // Returns YITUAN whenever either string is empty, and AVATER only when both tuan info and
        // avatar are present. Example: tuan set and avatar null gives YITUAN.
        if (TextUtils.isEmpty(mTuanInfo) || TextUtils.isEmpty(mAvater))
            return YITUAN;
        return AVATER;
    }

    public boolean isValidity() {
        return !TextUtils.isEmpty(mTuanInfo);
    }
}
