/*
 * Gson model holding the promotion lottery image string, which stays null when the key is absent.
 */
package com.valsaro.minebex.forum.model;

import com.google.gson.annotations.SerializedName;

public class PromotionLotteryModel {
    @SerializedName("forum_promotion_lottery_img")
    public String lotteryImage;
}
