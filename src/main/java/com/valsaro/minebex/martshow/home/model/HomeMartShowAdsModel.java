/*
 * Wraps the home-page ad response under a data key and checks that the brand clearance area holds
 * enough ads to show.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 首页广告model类。MartShow
 */
public class HomeMartShowAdsModel extends com.valsaro.minebex.model.BaseModel {
    /**
     * Minimum number of brand clearance ads that isDataOk accepts.
     */
    private static final int HOME_BRAND_CLEARANCE_SIZE = 2;

    @SerializedName("data")
    private HomeMartShowData data;

    public HomeMartShowData getData() {
        return data;
    }

    public void setData(HomeMartShowData data) {
        this.data = data;
    }

    /**
     * Null data, a null list or fewer than two ads give false; one ad fails, two pass.
     */
    public boolean isDataOk() {
        return data != null && data.adsBrandClearanceArea != null && data.adsBrandClearanceArea.size()
                >= HOME_BRAND_CLEARANCE_SIZE;
    }

    public static class HomeMartShowData extends MineBexBaseModel {
        //品牌清仓
        @SerializedName("ads_brand_clearance_area")
        public List<Ads> adsBrandClearanceArea;
    }
}
