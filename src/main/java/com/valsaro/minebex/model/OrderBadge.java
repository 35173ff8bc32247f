/*
 * Holds integer counts that Gson reads from one JSON object: favorites, orders at each stage,
 * after-sale cases and social totals. Each field maps its snake_case key through @SerializedName.
 * A key missing from the JSON leaves its count at 0, so a zero means either none or not sent.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Order badges 订单气泡
 */
public class OrderBadge extends MineBexBaseModel {

    @Expose
    @SerializedName("fav_event_count")
    public int mFavEventCount; // 收藏活动

    @Expose
    @SerializedName("fav_item_count")
    public int mFavItemCount; // 收藏宝贝

    @Expose
    @SerializedName("wait_for_pay")
    public int mWaitForPay; //  待支付

    @Expose
    @SerializedName("wait_for_fight")
    public int mWaitForFight; // 待成团

    @Expose
    @SerializedName("wait_for_ship_and_receive")
    public int mWaitShipAndReceive; // Awaiting to be shipped & receiving

    @Expose
    @SerializedName("wait_for_rate")
    public int mWaitForRate; // 待评价

    @Expose
    @SerializedName("not_finished_refund")
    public int mNotFinishedRefund; // 售后中

    @Expose
    @SerializedName("following_count")
    public int mFollowingCount;    // 关注数目

    @Expose
    @SerializedName("follower_count")
    public int mFollowerCount;     // 粉丝数目

    @Expose
    @SerializedName("moment_count")
    public int mMomentCount;       // 发布数目
}
