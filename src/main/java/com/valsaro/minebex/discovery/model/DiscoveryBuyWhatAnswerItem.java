/*
 * Holds one comment entry parsed from JSON, with only the commenter nick, the avatar and a product
 * image URL; it has no methods of its own.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 买点啥评论
 */

public class DiscoveryBuyWhatAnswerItem extends MineBexBaseModel {
    @SerializedName("nick")
    public String mNick;
    @SerializedName("product_img")
    public String mProductImg;
    @SerializedName("avatar")
    public String mAvatar;
}
