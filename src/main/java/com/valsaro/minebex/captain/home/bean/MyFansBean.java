/*
 * Gson model for the my-fans block: title, fan count, target, fan avatar icons, a guide layer and
 * a list of FansItemBean cards.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MyFansBean extends MineBexBaseModel {

    @SerializedName(value = "items")
    public List<FansItemBean> mItems;

    /**
     * 标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 粉丝数
     */
    @SerializedName("fans_count")
    public int fansCount;

    @SerializedName("target")
    public String target;

    @SerializedName("fans_icons")
    public List<String> fansIcons;

    @SerializedName("guide_layer")
    public CaptainGuideLayer guidLayer;

    /**
     * Not a MineBexBaseModel, unlike the outer bean.
     */
    public static final class FansItemBean {

        @SerializedName(value = "bg_img")
        public String bgImg;

        /**
         * False when "locked" is absent.
         */
        @SerializedName("locked")
        public boolean locked;

        @SerializedName("target")
        public String target;

        /**
         * Kept as a raw JsonElement, so the tip may be a string, object, array or JSON null, and
         * readers must check its kind before converting it.
         */
        @SerializedName("lock_tip")
        public JsonElement lockTip;

        @SerializedName("lock_autumn_name")
        public String lockAutumnName;
    }
}
