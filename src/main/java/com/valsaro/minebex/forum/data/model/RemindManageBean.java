/*
 * Holds one switchable reminder setting, with a status compared against TYPE_OPEN or TYPE_CLOSE,
 * plus title, text and a biz type read into mType.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RemindManageBean extends MineBexBaseModel {
    public static final int TYPE_OPEN = 1;// 开启
    public static final int TYPE_CLOSE = 0;// 关闭

    public int mPosition;

    @SerializedName("status")
    public int mStatus;// 0:关闭 1：开启
    @SerializedName("title")
    public String mTitle;
    @SerializedName("text")
    public String mText;
    @SerializedName("biz_type")
    public int mType;
}
