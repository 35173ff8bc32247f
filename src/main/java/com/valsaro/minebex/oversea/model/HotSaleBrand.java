/*
 * Gson data holder for a hot-sale brand: id, name, logos, description, image, target link and icon
 * promotions. The target's event ids are nested in TargetInfo.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

/**
 * 热销品牌
 *
 */
@Deprecated
public class HotSaleBrand extends MineBexBaseModel {
    @SerializedName("brand_id")
    public int mBrandId;

    @SerializedName("brand_name")
    public String mBrandName;

    @SerializedName("logo")
    public String mLogo;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("img")
    public String mImg;

    @SerializedName("oversea_logo")
    public String mOverseaLogo;

    /**
     * Event ids of the brand's target; target_url is the only link stored.
     */
    @SerializedName("target_info")
    public TargetInfo mTargetInfo;

    @SerializedName("target_url")
    public String mTargetUrl;

    /**
     * Each element of icon_promotions becomes an IconPromotion.
     */
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotion;


    /**
     * Holds a main and a backup event id, both kept as strings.
     */
    public class TargetInfo {

        @SerializedName("event_id")
        public String eventId;

        @SerializedName("backup_event_id")
        public String backupEventId;
    }

}
