/*
 * Holds the earn-money guide section: a title, a list of TaskListBean tasks and a list of
 * ItemsBean image cards, each with promotion icons.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class EarnMoneyGuideBean extends MineBexBaseModel {

    @SerializedName("title")
    public String title;
    @SerializedName("task_list")
    public List<TaskListBean> taskList;
    @SerializedName("items")
    public List<ItemsBean> items;

    public static class TaskListBean extends MineBexBaseModel {
        /**
         * bizType is an int here, while CaptainTaskBean reads its biz_type as a string, so the
         * same key has two types across these beans.
         */
        @SerializedName("biz_type")
        public int bizType;
        @SerializedName("icon")
        public String icon;
        @SerializedName("title")
        public String title;
        @SerializedName("desc")
        public String desc;
        @SerializedName("target")
        public String target;
        @SerializedName("button_text")
        public String buttonText;
    }


    public static class ItemsBean extends MineBexBaseModel {
        @SerializedName("bg_img")
        public String bgImg;
        @SerializedName("target")
        public String target;
        /**
         * IconPromotion entries from the shared model package; null when icon_promotions is
         * absent.
         */
        @SerializedName("icon_promotions")
        public List<IconPromotion> iconPromotions;
    }
}
