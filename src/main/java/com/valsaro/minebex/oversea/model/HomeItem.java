/*
 * Describes one entry of the home list, which Gson fills from the keys named in its annotations:
 * images, titles, prices, promotion and commission text, country data and an optional list of
 * theme groups. The fields without @SerializedName, such as begin, end, width, height, rid, sid
 * and target, are bound under their own names. They supply the advertising values that
 * HomeItemType copies into an Ads. analyseId picks which id stands for the entry.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class HomeItem extends MineBexBaseModel{

    @SerializedName("img")
    public String mImg;

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("avatar")
    public List<String> mAvatar;

    @SerializedName("mid")
    public int mMid; //该入口的团的id

    @SerializedName("iid")
    public int mIId; // 该入口的卖物id

    @SerializedName("buy_num_text")
    public String mBuyNumText;

    @SerializedName("stock")
    public int mStock;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("item_price")
    public String mItemPrice;

    @SerializedName("id")
    public int mId;

    @SerializedName("origin_price")
    public int mOriginPrice;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("jump_target")
    public String mJumpTarget;

    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @SerializedName("is_promotion")
    public boolean mIsPromotion;

    @SerializedName("promotion_desc")
    public String mPromotionDesc;

    public String item_track_data;

    @SerializedName("recom_id")
    public String mRecomId;//导购跟踪数据

    @SerializedName("captain_cms_desc")
    public String mCmsDesc;//佣金信息

    @SerializedName("captain_cms_money")
    public int mCmsMoney;

    @SerializedName("captain_cms_prefix")
    public String mCmsPrefix;

    @SerializedName("country_circle_icon")
    public String mCounryCircleIcon;

    @SerializedName("country_name")
    public String mCountryName;

    @SerializedName("pintuan_tip")
    public String mPintuanTip;

    @SerializedName("detail_title")
    public String mDetailTitle;

    @SerializedName("buying_info")
    public String mBuyingInfo;

    @SerializedName("theme_group_items")
    public List<HomeThemeGroup> mThemeGroups;

    public long begin;
    public long end;

    public int height;
    public int width;

    public int rid;
    public int sid;

    public String ver;
    public int login;
    /**
     * Defaults to an empty string, so when the key is absent and the no-argument constructor ran,
     * the target copied into an Ads is not null.
     */
    public String target = "";

    public int theme_id;
    public String theme_desc;
    public String theme_title;

    /**
     * Returns the item id when it is nonzero and otherwise falls back to the group id. For
     * example, mIId 0 and mMid 57 gives "57", while mIId 12 gives "12" whatever mMid holds.
     */
    @Override
    public String analyseId() {
        if (mIId != 0) {
            return mIId + "";
        } else {
            return mMid + "";
        }
    }

}
