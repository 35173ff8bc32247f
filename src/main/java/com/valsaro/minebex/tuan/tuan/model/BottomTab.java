/*
 * Gson model for one bottom tab: its type, business type, images for the normal and selected
 * states, description, tag and the URL of its data interface.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BottomTab extends MineBexBaseModel {

    @Expose
    public String tab_type;

    @Expose
    public String api_url;//接口

    @Expose
    public String biz_type;

    @Expose
    public String img;

    @Expose
    public String selected_img;

    @Expose
    public String desc;

    @Expose
    public String tag;
}
