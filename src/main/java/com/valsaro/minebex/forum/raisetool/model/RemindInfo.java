/*
 * A single reminder on the tool home page, parsed by Gson and typed by biz_type as a check, a
 * vaccine or a game.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RemindInfo extends MineBexBaseModel {

    public static final int TYPE_EXAMINATION = 1;//体检
    public static final int TYPE_VACCINE = 2;//疫苗
    public static final int TYPE_GAME = 10;//游戏（音频）

    //位置
    public int mPosition;
    @SerializedName("biz_type")
    public int mBizType;

    @SerializedName("biz_id")
    public int mBizId;

    //0 不显示   1显示已经点评
    @SerializedName("show_mark_button")
    public int mShowMark;

    /**
     * The notice_text key lands in mDate, so the date line shown comes from the server's notice
     * text.
     */
    @SerializedName("notice_text")
    public String mDate;

    @SerializedName("name")
    public String mName;

    @SerializedName("sub_desc")
    public String mDesc;

    @Override
    public String analyseId() {
        // As in RecommendInfo, the biz id is sent as text under the name ids.
        return String.valueOf(mBizId);
    }

    @Override
    public String analyseIdName() {
        return "ids";
    }
}
