/*
 * Holds one recommendation entry parsed by Gson for an item not yet on sale. Beside id, title,
 * price texts, image and target, it carries a set of notify_* fields and two separate ext strings
 * keyed ext_set and ext_not_set. showCms gates the prefix-plus-description pair on both parts
 * being present.
 */
package com.valsaro.minebex.tuan.tuanlimit.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfo;

import java.util.List;

/**
 * 未开卖团长推荐
 */
public class PreBossRecomModel extends MineBexBaseModel implements BizModel2 {

    @SerializedName("iid")
    public int mIid;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("title_icon")
    public String mTitleIcon;

    @SerializedName("price_ori_desc")
    public String mPriceOri;

    @SerializedName("price_desc")
    public String mPrice;

    @SerializedName("img")
    public String mImg;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("sub_title")
    public String mSubTitle;

    /**
     * The notify_* fields are plain strings plus an int time, copied from the JSON without any
     * checking here; any of them may be null or 0 when its key is absent.
     */
    @SerializedName("notify_body")
    public String mNotifyBody;

    @SerializedName("notify_title")
    public String mNotifyTitle;

    @SerializedName("notify_class_id")
    public String mNotifyClassId;

    @SerializedName("notify_target")
    public String mNotifyTarget;

    @SerializedName("notify_time")
    public int mNotifyTime;

    @SerializedName("notify_text")
    public String mNotifyText;

    /**
     * The two ext strings are kept side by side, one per key, and nothing in this class chooses
     * between them.
     */
    @SerializedName("ext_set")
    public String mExtSet;

    @SerializedName("ext_not_set")
    public String mExtNotSet;

    @SerializedName("captain_cms_prefix")
    public String mCmsPrefix;

    @SerializedName("captain_cms_desc")
    public String mCmsDesc;

    @SerializedName("cms_color")
    public String mCmsColor;

    @SerializedName("temai_price_color")
    public String mPriceColor;

    @SerializedName("recom_desc")
    public String mRecomDesc;

    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @SerializedName("reminded_desc")
    public String mRemindedDesc;

    @SerializedName("vip_price_info")
    public VipPriceInfo vipPriceInfo;



    /**
     * Defaults to an empty string, so it stays non-null when the key is absent.
     */
    @SerializedName("item_track_data")
    public String mItemTrackData = "";

    /**
     * Returns false if either mCmsDesc or mCmsPrefix is null or empty.
     */
    public boolean showCms() {
        return !TextUtils.isEmpty(mCmsDesc) && !TextUtils.isEmpty(mCmsPrefix);
    }
}
