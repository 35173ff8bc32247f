/*
 * Gson model for the product inside a material item: event and product ids, iid, texts, avatar, an
 * image list, bottom texts and a target. MaterialItemsBean.analyseId reads its iid.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

public class TypeProductBean extends MineBexBaseModel {
    @SerializedName("event_id")
    public int eventId;
    @SerializedName("product_id")
    public int productId;
    @SerializedName("iid")
    public String iid;
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("avatar")
    public String avatar;
    /**
     * Declared as ArrayList, so Gson builds an ArrayList directly; it is null when "item_imgs" is
     * absent.
     */
    @SerializedName("item_imgs")
    public ArrayList<String> itemImgList;
    @SerializedName("bottom_text")
    public String bottomText;
    @SerializedName("bottom_desc")
    public String bottomDesc;
    @SerializedName("bottom_action")
    public String bottomAction;
    @SerializedName("target")
    public String target;
    @SerializedName("advice_tip")
    public String adviceTip;
}
