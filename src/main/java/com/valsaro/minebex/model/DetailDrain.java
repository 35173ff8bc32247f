/*
 * Gson model for an image with its pixel size, plus a type code and a jump target.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

/**
 * 详情页微聊引流图
 *
 */
public class DetailDrain extends MineBexBaseModel{
    @Expose
    public String img;
    @Expose
    public int img_width;
    @Expose
    public int img_height;
    // 1.url,2.page,3.shop
    @Expose
    public String type;
    /**
     * Its meaning depends on the code held in type.
     */
    @Expose
    public String jump_target;


}
