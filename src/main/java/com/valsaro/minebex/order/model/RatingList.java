/*
 * Models the rating page as Gson loads it: an operation text, the products to rate, an
 * anonymous-rating bar, an activity bar and a flag for showing the packing rating. The nested
 * classes hold each product's image and id, and the texts and visibility flags of the two bars.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 评价列表
 */

public class RatingList extends MineBexBaseModel {

    @Expose
    @SerializedName("op_text")
    public String mOpText;

    @Expose
    @SerializedName("order_items")
    public List<RatingProduct> order_items;    //商品列表

    @Expose
    @SerializedName("anonymous_bar")
    public AnonymousBar mAnonymousBar;

    @Expose
    @SerializedName("activity_bar")
    public ActivityBar activity_bar;

    /**
     * A missing show_packing_rate leaves the Java default, false.
     */
    @Expose
    @SerializedName("show_packing_rate")
    public boolean show_packing_rate; //是否显示包装评价


    public static class RatingProduct extends MineBexBaseModel{

        @Expose
        @SerializedName("img")
        public String img;       //商品图片

        @Expose
        @SerializedName("oiid")
        public String oiid;      //商品ID
    }

    /**
     * A bar description paired with a show flag; when show_bar is absent, mShowBar stays false.
     */
    public static class AnonymousBar extends MineBexBaseModel{

        @Expose
        @SerializedName("bar_desc")
        public String mBarDesc;

        @Expose
        @SerializedName("show_bar")
        public boolean mShowBar;

    }

    /**
     * Holds an activity's type as a string, its descriptions and its input placeholders, with
     * show_bar as its visibility flag.
     */
    public static class ActivityBar extends MineBexBaseModel{

        @Expose
        @SerializedName("bar_desc")
        public String bar_desc;

        @Expose
        @SerializedName("bar_sub_desc")
        public String bar_sub_desc;

        @Expose
        @SerializedName("show_bar")
        public boolean show_bar;

        @Expose
        @SerializedName("activity_type")
        public String activity_type;

        @Expose
        @SerializedName("img_upload_desc")
        public String img_upload_desc;

        @Expose
        @SerializedName("title_placeholder")
        public String title_placeholder;

        @Expose
        @SerializedName("comment_placeholder")
        public String comment_placeholder;
    }

}
