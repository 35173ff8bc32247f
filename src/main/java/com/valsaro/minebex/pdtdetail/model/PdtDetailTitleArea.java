/*
 * Holds a product detail title area: title and description text, icon lists before and after the
 * title, and the action shown to its right.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * Unlike the other models here, this class does not extend MineBexBaseModel.
 */
public class PdtDetailTitleArea {
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("prefix_icon")
    public List<TitleTag> prefixIcons;
    @SerializedName("suffix_icon")
    public List<TitleTag> suffixIcons;
    @SerializedName("title_area_right_action")
    public RightIcon rightAction;

    /**
     * type starts as TYPE_FAVOR, so a block without a type key yields the favor action; TYPE_SHARE
     * is the other value named here.
     */
    public static class RightIcon extends MineBexBaseModel {
        public static final String TYPE_FAVOR = "favor";
        public static final String TYPE_SHARE = "share";

        @Expose
        @SerializedName("type")
        public String type = TYPE_FAVOR;
    }

}
