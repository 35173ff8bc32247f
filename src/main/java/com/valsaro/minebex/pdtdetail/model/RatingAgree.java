package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Answer of the rating agree request: whether it succeeded, the server message, and the new agree
 * count of the rating.
 */
public class RatingAgree extends MineBexBaseModel {

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public AgreeData data;

    public static class AgreeData {
        /**
         * 0 when this user had agreed before, so the server message is shown.
         */
        @SerializedName("is_first_agree")
        public int is_first_agree;

        @SerializedName("agree_num")
        public int agree_num;
    }
}
