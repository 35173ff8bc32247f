/*
 * Gson model of share content: icon, title, extra title, description, link, channel, and
 * mini-program id and path.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShareInfo extends MineBexBaseModel{

    @Expose
    @SerializedName("share_icon")
    public String mShareIcon;

    @Expose
    @SerializedName("share_title")
    public String mShareTitle;

    @Expose
    @SerializedName("share_desc")
    public String mShareDesc;

    /**
     * Kept as the raw share_link string, with no checks here.
     */
    @Expose
    @SerializedName("share_link")
    public String mShareLink;

    @Expose
    @SerializedName("share_title_ext")
    public String mShareExtTitle;

    //使用share_channel区分分享渠道
    @Expose
    @SerializedName("share_channel")
    public String mShareChannal;

    /**
     * The id and the path arrive as separate keys and are both kept as plain strings.
     */
    @Expose
    @SerializedName("mini_program_id")
    public String mMiniProgramId;

    @Expose
    @SerializedName("mini_program_path")
    public String mMiniProgramPath;
}
