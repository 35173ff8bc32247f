/*
 * Holds one promotion entry that Gson fills from the JSON keys named in each SerializedName;
 * PromotionList collects these entries for one page.
 */
package com.valsaro.minebex.c2c.messagecenter.model;

import cn.jiajixin.nuwa.Hack;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PromotionItem extends MineBexBaseModel{

    @Expose
    @SerializedName("mid")
    public String mMid;
    
    @Expose
    @SerializedName("gmt_create")
    public String mGmtCreat;
    
    @Expose
    @SerializedName("img")
    public String mImg;
    
    @Expose
    @SerializedName("abstract")
    public String mAbstract;
    
    @Expose
    @SerializedName("title")
    public String mTitle;
    
    @Expose
    @SerializedName("link")
    public String mLink;
    
    /**
     * Status arrives as a JSON number; if the key is missing, the field keeps Java's default of 0.
     */
    @Expose
    @SerializedName("status")
    public int mStatus;

    public PromotionItem() {
        Class<Hack> c = Hack.class;
    }
    
}
