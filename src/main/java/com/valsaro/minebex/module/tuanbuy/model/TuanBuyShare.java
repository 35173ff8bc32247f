/*
 * The sharing data nested in TuanBuyInfo.share_info: platform, image, text, title and link, each a
 * plain string read from JSON.
 */
package com.valsaro.minebex.module.tuanbuy.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TuanBuyShare extends MineBexBaseModel{
    @Expose public String share_platform; //分享平台
    @Expose public String share_content_img; //分享文案配图
    @Expose public String share_content_str; //分享文案
    @Expose public String share_title_str; //分享title
    @Expose public String share_url; //分享URL地址
}
