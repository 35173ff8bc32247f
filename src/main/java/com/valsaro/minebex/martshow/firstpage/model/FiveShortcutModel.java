/*
 * One shortcut entry of the five-icon row in MartShowDynamicAds, filled by Gson from the keys
 * named in each annotation and Serializable so it can go through Java serialization. It has no
 * isValidity, so unlike MartShowDynamicLoopAds its begin and end are not checked here.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;
import java.util.List;

public class FiveShortcutModel extends MineBexBaseModel implements Serializable{

    @SerializedName("title")
    public String mTitle;
    @SerializedName("e_name")
    public String mEname;
    @SerializedName("img")
    public String mImg;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("ver")
    public String mVer;
    @SerializedName("buying_info")
    public String mBuyingInfo;
    @SerializedName("sid")
    public int mSid;
    @SerializedName("rid")
    public int mRid;
    @SerializedName("priority")
    public int mPriority;
    @SerializedName("desc")
    public String mDesc;
    @SerializedName("begin")
    public int mBegin;
    @SerializedName("end")
    public int mEnd;
    @SerializedName("login")
    public int mLogin;

    @Expose
    @SerializedName("label")
    public String mLabel;//标签文字
    //两行文字内容
    @Expose
    @SerializedName("subtitle")
    public String subTitle;//二级标题
    @Expose
    @SerializedName("imgs")
    public List<String> mC2CImgs;//c2c child的图片url数组
}
