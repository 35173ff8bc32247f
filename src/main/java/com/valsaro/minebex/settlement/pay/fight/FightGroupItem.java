/*
 * Holds one group-buy listing parsed by Gson and adapts it to Recommend: the banner image becomes
 * the URL, the group price becomes the price, and the joined count becomes a description. It
 * identifies itself by item id rather than by a recommendation id.
 */
package com.valsaro.minebex.settlement.pay.fight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.Recommend;

/**
 * 拼单列表条目
 */
public class FightGroupItem extends MineBexBaseModel implements Recommend {
    /**
     * Banner图
     */
    @Expose
    @SerializedName("img")
    public String mBannarImg;
    /**
     * Banner 文字
     */
    @Expose
    @SerializedName("title")
    public String mTitle;
    /**
     * 拼团价格
     */
    @Expose
    @SerializedName("group_price")
    public int mGroupPrice;
    /**
     * 原价格
     */
    @Expose
    @SerializedName("origin_price")
    public int mOriPrice;
    /**
     * 参团人数
     */
    @Expose
    @SerializedName("group_in_num")
    public int mGroupInNum;

    /**
     * 商品Iid
     */
    @Expose
    @SerializedName("iid")
    public int mIId;

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getUrl() {
        return mBannarImg;
    }

    @Override
    public int getPrice() {
        return mGroupPrice;
    }

    @Override
    public int getOriPrice() {
        return mOriPrice;
    }

    @Override
    public String getDesc() {
        // Builds the label by string concatenation, so 3 joiners read 3人参团 and 0 reads 0人参团.
        return mGroupInNum + "人参团";
    }

    @Override
    public String analyseIdName() {
        return "item_id";
    }

    /**
     * Pairs with the item_id key above, so an iid of 1024 is returned as the string 1024.
     */
    @Override
    public String analyseId() {
        return String.valueOf(mIId);
    }
}
