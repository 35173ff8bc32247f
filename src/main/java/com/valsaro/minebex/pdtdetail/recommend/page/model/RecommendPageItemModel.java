/*
 * Describes one entry of the product-detail recommendation list as Gson parses it. The type string
 * says which payload field the entry carries: a header, an image header, a two-per-row product
 * list, a two-per-row group-buy list, or a spacer line. Each payload field's JSON key is the same
 * string as the TYPE_ constant for it. A renderer can therefore switch on type and read the field
 * with the matching key.
 */
package com.valsaro.minebex.pdtdetail.recommend.page.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.cell.model.BB1X2Item;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.pdtdetail.model.RecommendImgTitleModel;
import com.valsaro.minebex.pdtdetail.recommend.PdtRecommendModel;

import java.util.List;

public class RecommendPageItemModel extends MineBexBaseModel {

    @SerializedName("detail_recom_items_header")
    public HeaderModel headerModel;

    @SerializedName("detail_recom_items_product")
    public RecomItems1x2 recomItems1x2;

    @SerializedName("detail_recom_items_pintuan_product")
    public RecomPinTuanItems1x2 recomPinTuanItems1x2;

    @SerializedName("detail_recom_items_img_header")
    public RecommendImgTitleModel mRecommendImgTitleModel;

    @SerializedName("type")
    public String type;

    @SerializedName("type_bundle_line")
    public BundleLineModel bundleLineModel;

    /**
     * These values equal the serialized names of the payload fields above, so a type value names
     * the key of the object it pairs with.
     */
    public static final String TYPE_HEADER = "detail_recom_items_header";
    public static final String TYPE_RECOM_ITEMS_1_X_2 = "detail_recom_items_product";
    public static final String TYPE_RECOM_PINTUAN_ITEMS_1_X_2 = "detail_recom_items_pintuan_product";
    public static final String TYPE_DETAIL_RECOM_ITEMS_IMG_HEADER = "detail_recom_items_img_header";

    public static final String TYPE_BUNDLE_LINE = "type_bundle_line";

    /**
     * Gson uses this no-arg constructor, so an entry whose JSON has no type key counts as a bundle
     * line. bundleLineModel stays null unless the JSON also has a type_bundle_line object.
     */
    public RecommendPageItemModel() {
        type = TYPE_BUNDLE_LINE;
    }

    public static class HeaderModel extends MineBexBaseModel{
        @SerializedName("sub_title")
        public String subTitle;
        @SerializedName("title")
        public String title;
        @SerializedName("target")
        public String target;

    }



    public static class RecomItems1x2 extends MineBexBaseModel {
        @SerializedName("list")
        public List<BB1X2Item> items;
    }

    public static class RecomPinTuanItems1x2 extends MineBexBaseModel {
        @SerializedName("list")
        public List<PdtRecommendModel.PdtRcommendPinTuanItemModel> items;
    }

    /**
     * A spacer row with a height and a background color string, both taken as sent by the server.
     */
    public static class BundleLineModel extends MineBexBaseModel {

        @SerializedName("height")
        public int mHeight;

        @SerializedName("bg_color")
        public String mBgColor;

    }
}
