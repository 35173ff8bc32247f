/*
 * One reminder setting row; status holds TYPE_CLOSE or TYPE_OPEN, and biz_type tells which
 * reminder the row controls.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RemindManageBean extends MineBexBaseModel {

    //0:关闭  1: 开启
    public static final int TYPE_CLOSE = 0;
    public static final int TYPE_OPEN = 1;
    /**
     * Has no JSON key, so it holds a row position only when code sets it.
     */
    public int mPosition;
    @SerializedName("status")
    public int mStatus;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("text")
    public String mText;

    @SerializedName("biz_type")
    public int mType;
}
