/*
 * Gson-bound cashback guide data: a title image URL, two text lines, button text, a target string
 * and an arrow flag, which start as empty strings and false.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 返佣ICON文案引导数据
 */
public class CashbackGuideInfo extends MineBexBaseModel{
    @Expose
    @SerializedName("title_img_url")
    public String titleImgUrl = "";

    /**
     * Read from the JSON key first_line_v2, not first_line.
     */
    @Expose
    @SerializedName("first_line_v2")
    public String firstLine = "";

    @Expose
    @SerializedName("second_line")
    public String secondLine = "";

    @Expose
    @SerializedName("btn_text")
    public String btnText = "";

    @Expose
    @SerializedName("target")
    public String target = "";

    @Expose
    @SerializedName("is_show_arrow")
    public boolean isShowArrow = false;


    /**
     * Value "share", the same string as PdtDetailTopTitleMenuArea.MENU_ITEM_SHARE.
     */
    public static final String APP_SHARE = "share";


}
