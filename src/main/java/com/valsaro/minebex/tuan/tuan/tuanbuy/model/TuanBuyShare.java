/*
 * Gson model of the share data held in TuanBuyInfo.share_info: title, content text, URL, platform
 * and content image.
 */
package com.valsaro.minebex.tuan.tuan.tuanbuy.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 开团分享
 */
public class TuanBuyShare extends MineBexBaseModel {

    @Expose
    public String share_title_str;
    @Expose
    public String share_content_str;
    @Expose
    public String share_url;
    @Expose
    public String share_platform;
    @Expose
    public String share_content_img;
}
