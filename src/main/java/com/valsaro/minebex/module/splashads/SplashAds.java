/*
 * Gson wrapper that reads the splash_ads JSON array into a list of SplashAdsModel; the list is
 * null when the key is absent.
 */
package com.valsaro.minebex.module.splashads;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SplashAds extends MineBexBaseModel {
    @SerializedName("splash_ads")
    public List<SplashAdsModel> modelList;
}
