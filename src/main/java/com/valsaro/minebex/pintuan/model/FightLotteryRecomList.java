/*
 * Models a lottery item reply: the lottery item itself, a list of recommended group-buy items and
 * shop info. It extends CommonData, and getList returns only the recommended items, so list code
 * never sees the lottery item.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.CommonData;

import java.util.List;

public class FightLotteryRecomList extends CommonData implements ListModel<FightGroupItem> {
    @SerializedName("fightgroup_lottery_item")
    public LotteryItem mFightgroupLotteryItem;

    @SerializedName("fightgroup_lottery_item_recoms")
    public List<FightGroupItem> mFightgroupLotteryItemRecom;

    @SerializedName("wp_mall_info")
    public MallInfo mMallInfo;

    /**
     * The lottery item block: id, group price, lave time in a long, group size, image, title, rule
     * texts, tag and share info. Unlike the other models it does not extend MineBexBaseModel.
     */
    public static final class LotteryItem {
        @SerializedName("iid")
        public int itemId;

        @SerializedName("group_price")
        public int groupPrice;

        /**
         * Held as a long, and no method here converts its units.
         */
        @SerializedName("lave_time")
        public long laveTime;

        @SerializedName("group_num")
        public int groupNum;

        @SerializedName("img")
        public String img;

        @SerializedName("title")
        public String title;

        @SerializedName("rule_title")
        public String ruleTitle;

        @SerializedName("rule_introduce")
        public String ruleIntroduce;

        @SerializedName("lottery_tag")
        public String lotteryTag;

        @SerializedName("share_info")
        public ShareInfo shareInfo;
    }

    /**
     * Shop info from "wp_mall_info"; the three rate fields are kept as strings, while the counts
     * are ints.
     */
    public static class MallInfo {
        @SerializedName("avatar_img")
        public String avatarImg;

        @SerializedName("name")
        public String mallName;

        @SerializedName("sales_count")
        public int salesCount;

        @SerializedName("seller_uid")
        public String sellerUid;

        @SerializedName("fans_count")
        public int fansCount;

        @SerializedName("product_count")
        public int productCount;

        @SerializedName("item_new_count")
        public int itemNewCount;

        @SerializedName("shipment_rate")
        public String shipmentRate;

        @SerializedName("shipping_rate")
        public String shippingRate;

        @SerializedName("brand_rate")
        public String brandRate;
    }

    /**
     * Returns the "fightgroup_lottery_item_recoms" list, which is null when the key is missing.
     */
    @Override
    public List<FightGroupItem> getList() {
        return mFightgroupLotteryItemRecom;
    }
}
