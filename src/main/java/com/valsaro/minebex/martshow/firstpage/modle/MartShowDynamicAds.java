/*
 * Gson model whose one field takes the promotion_room_ads JSON array as MartShowPromotionRoomAds
 * entries; each entry decides its own display validity through isValidity.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MartShowDynamicAds extends MineBexBaseModel {

    @SerializedName("promotion_room_ads")
    @Expose
    public List<MartShowPromotionRoomAds> mRoomAdsList;

    public MartShowDynamicAds() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
