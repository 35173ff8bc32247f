package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 分类页：宝宝信息数据模型
 **/
public class MsTypeBabyInfoModel extends MineBexBaseModel {

    /**
     * 用户昵称
     */
    @SerializedName("nick")
    public String nick;

    /**
     * 头像地址
     */
    @SerializedName("avatar")
    public String avatar;

    /**
     * 日期年龄
     */
    @SerializedName("age")
    public String age;

    /**
     * BABY信息
     */
    @SerializedName("desc")
    public String desc;

    /**
     * 跳转按钮文案
     */
    @SerializedName("action")
    public String action;

    /**
     * 跳转TARGET
     */
    @SerializedName("target")
    public String target;
}
