/*
 * Gson model holding an entrance icon and the list of Ads read from the home_headlines_banners
 * key; it has no logic, and each field stays null when its key is absent.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ToutiaoRecomList extends MineBexBaseModel {

    @SerializedName("entrance_icon")
    @Expose
    public String toutiaoEntranceIcon;

    @SerializedName("home_headlines_banners")
    @Expose
    public List<Ads> recoms;

    public ToutiaoRecomList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
