/*
 * Gson-mapped cart response. The groups, header and footer parts stay as raw JsonArray and
 * JsonObject trees for later parsing. Counts, tips, toast and status fields are bound to typed
 * members.
 */
package com.valsaro.minebex.cart.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.trade.model.CardTip;

import java.util.List;

public class CartModel extends MineBexBaseModel {
    @Expose
    @SerializedName("groups")
    public JsonArray mGroups;

    @Expose
    @SerializedName("total_item_ids")
    public String mTotalItemIds;

    @Expose
    @SerializedName("header")
    public JsonArray mHeaders;

    @Expose
    @SerializedName("tips")
    public List<CardTip> mTips;

    @Expose
    @SerializedName("footer")
    public JsonObject mFooter;

    /**
     * The three counts are primitive ints, so a missing key leaves each at 0.
     */
    @Expose
    @SerializedName("valid_count")
    public int mValidCartCount;

    @Expose
    @SerializedName("pre_count")
    public int mPreCartCount;

    @Expose
    @SerializedName("invalid_count")
    public int mInvalidCartCount;

    /**
     * Kept as a String rather than a boolean, so the server value is passed on unparsed.
     */
    @Expose
    @SerializedName("block_refresh")
    public String block_refresh;

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    /**
     * Price-drop notice shown over the cart for duration seconds.
     */
    @SerializedName("toast")
    public Toast toast;

    /**
     * Trial member-card hint shown once above the settle bar.
     */
    @SerializedName("confirm_club_cart_tips")
    public String mConfirmClubCartTips;

    /**
     * Holds the toast title, its display time and the sale ids as one string, read straight from
     * the toast object.
     */
    public static class Toast {
        @SerializedName("title")
        public String title;

        @SerializedName("duration")
        public int duration;

        @SerializedName("sale_ids")
        public String sale_ids;
    }
}
