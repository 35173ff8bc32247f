/*
 * Gson model for the invite bubble tip: title, text, image and the image's integer width and
 * height, which are 0 when absent.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class InviteTipBean extends MineBexBaseModel {
    /**
     * 邀请提示标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 邀请提示文案
     */
    @SerializedName("desc")
    public String desc;

    /**
     * 邀请提示图片
     */
    @SerializedName("img")
    public String img;


    /**
     * 邀请提示宽
     */
    @SerializedName("width")
    public int width;

    /**
     * 邀请提示高
     */
    @SerializedName("height")
    public int height;
}
