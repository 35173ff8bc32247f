/*
 * Gson-mapped discovery ads response extending AutumnModel, in which the "data" array becomes a
 * list of ad slot models and "top_pic_model" becomes a header picture with its image and target.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbautumn.model.AutumnModel;

import java.util.List;

public class DiscoveryAdsList extends AutumnModel {

    @SerializedName("data")
    public List<DiscoveryAdsItemModel> items;

    @SerializedName("top_pic_model")
    public TopPic mTopPicModel;

    /**
     * This is a non-static inner class, so each TopPic instance is tied to an enclosing
     * DiscoveryAdsList instance.
     */
    public final class TopPic {
        @SerializedName("img")
        public String img;

        @SerializedName("target")
        public String target;
    }


}
