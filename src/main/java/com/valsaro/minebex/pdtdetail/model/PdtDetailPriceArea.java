/*
 * Holds a product detail price area: type names one of five layouts, and each layout's data
 * arrives in its own field under the same JSON key. getSoldNum reads the sold count from the block
 * matching type, so type and the filled block must agree.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PdtDetailPriceArea extends MineBexBaseModel {

    /**
     * Each TYPE_ value equals the JSON key of the field carrying that layout's data.
     */
    public static final String TYPE_NORMAL = "normal";//正常样式
    public static final String TYPE_NORMAL_V933 = "normal_v933";//正常样式(新)
    public static final String TYPE_XIAN_LIANG_GOU = "xianlianggou";//限量购样式
    public static final String TYPE_PIN_HAO_HUO = "pinhaohuo";//拼好货样式
    public static final String TYPE_PIN_HAO_HUO_V933 = "pinhaohuo_v933";//拼好货样式(新)

    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("followed_num")
    public int followedNum;
    /**
     * Gson builds the object through the no-argument constructor, so this default survives an
     * absent key, though an explicit JSON null replaces it.
     */
    @Expose
    @SerializedName("follow_num_postfix")
    public String followedNumPostfix = "人想买";
    @Expose
    @SerializedName("normal")
    public NormalItem normalItem;//正常样式数据
    @Expose
    @SerializedName("normal_v933")
    public NormalV933Item normalV933Item;//正常样式(新)数据
    @Expose
    @SerializedName("xianlianggou")
    public XianLiangGouItem xianLiangGouItem;//限量购样式数据
    @Expose
    @SerializedName("pinhaohuo")
    public PinHaoHuoItem pinHaoHuoItem;//拼好货样式数据
    /**
     * Reuses NormalV933Item, so the pinhaohuo_v933 block has the same fields as normal_v933.
     */
    @Expose
    @SerializedName("pinhaohuo_v933")
    public NormalV933Item pinhaohuoV933Item;//拼好货样式(新)数据
    @Expose
    @SerializedName("labels")
    public List<String> labels;

    /**
     * Data block for both normal_v933 and pinhaohuo_v933; getSoldNum never reads it.
     */
    public static class NormalV933Item extends MineBexBaseModel {
        @SerializedName("sold_num")
        public int soldNum; //销量数,旧
        @SerializedName("sold_num_postfix")
        public String soldNumPostfix; //销量后缀(件/人),旧
        @Expose
        @SerializedName("sold_num_prefix")
        public String soldNumPrefix; //销量前缀，新
        @SerializedName("vip_pop_info")
        public VipPopInfo vipPopInfo;
        @SerializedName("vip_pop_info_icon")
        public String vipPopInfoIcon;

        public static class VipPopInfo extends MineBexBaseModel {

            @SerializedName("title")
            public String title;
            @SerializedName("infos")
            public List<VipPopInfoItem> infos;
            @SerializedName("tips")
            public String tips;
            public int _iid;
            @SerializedName("button")
            public VipPopInfoButton button;

            public static class VipPopInfoItem extends MineBexBaseModel {
                @SerializedName("title")
                public String title;
                @SerializedName("sub_title")
                public String subTitle;
                @SerializedName("price")
                public int price;

            }

            public static class VipPopInfoButton extends MineBexBaseModel {
                @SerializedName("text")
                public String text;
                @SerializedName("target")
                public String target;
            }
        }
    }

    public static class NormalItem extends MineBexBaseModel {
        @Expose
        @SerializedName("sold_num")
        public int soldNum; //销量数,旧
        @Expose
        @SerializedName("sold_num_postfix")
        public String soldNumPostfix; //销量后缀(件/人),旧
    }

    public static class XianLiangGouItem extends MineBexBaseModel {
        @Expose
        @SerializedName("top_tip")
        public String topTip = "";
        @Expose
        @SerializedName("desc")
        public String desc;
        @Expose
        @SerializedName("num")
        public int num;
        @Expose
        @SerializedName("total_sold_des")
        public String total_sold_des; //百分比描述
        @Expose
        @SerializedName("sold_num")
        public int soldNum; //销量数,旧
        @Expose
        @SerializedName("sold_num_postfix")
        public String soldNumPostfix; //销量后缀(件),旧
        @Expose
        @SerializedName("sold_num_prefix")
        public String soldNumPrefix; //销量前缀，新
        /**
         * Filled from the JSON key sold_num_prefix_v2.
         */
        @Expose
        @SerializedName("sold_num_prefix_v2")
        public String soldNumPostfixV2; //销量2前缀，新
    }

    public static class PinHaoHuoItem extends MineBexBaseModel {
        @Expose
        @SerializedName("sold_num")
        public int soldNum; //销量数,旧
        @Expose
        @SerializedName("sold_num_postfix")
        public String soldNumPostfix; //销量后缀(件/人),旧
    }

    /**
     * Checks only the three older layouts; a v933 type, a null type (the constant is the receiver
     * of equals) or a null matching block yields 0. Example: type "pinhaohuo" with
     * pinHaoHuoItem.soldNum 12 returns 12; type "normal_v933" returns 0 even when normalV933Item
     * has a sold count.
     */
    public int getSoldNum() {
        if (TYPE_XIAN_LIANG_GOU.equals(type) && xianLiangGouItem != null) {
            return xianLiangGouItem.soldNum;
        }
        if (TYPE_PIN_HAO_HUO.equals(type) && pinHaoHuoItem != null) {
            return pinHaoHuoItem.soldNum;
        }
        if (TYPE_NORMAL.equals(type) && normalItem != null) {
            return normalItem.soldNum;
        }

        return 0;
    }
}
