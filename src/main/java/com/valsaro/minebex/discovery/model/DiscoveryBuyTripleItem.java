/*
 * One entry of the discovery triple feed, where a type string selects which of five payload fields
 * holds the content and each payload's JSON key equals its type constant. analyseId and
 * analyseIdTrackData follow the same five branches. They return the selected payload's biz_id as
 * text or its item_track_data, and null for any other or missing type. Experience and article
 * entries share DiscoveryBuyTripleCommonItem as their payload type.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DiscoveryBuyTripleItem extends MineBexBaseModel {
    public static final String DISCOVERY_ADS = "discovery_ads";
    public static final String DISCOVERY_BUY_LIST = "discovery_buy_list";
    public static final String DISCOVERY_ITEM_EXPERIENCE = "discovery_item_experience";
    public static final String DISCOVERY_ITEM_TUWEN = "discovery_item_article";
    public static final String DISCOVERY_BUY_WHAT = "discovery_buy_what";

    @SerializedName("type")
    public String mType;

    @SerializedName(DISCOVERY_ADS)
    public DiscoveryBuyTripleAds mAd;

    @SerializedName(DISCOVERY_BUY_LIST)
    public DiscoveryBuyTripleBuyList mItemBuyList;

    @SerializedName(DISCOVERY_ITEM_EXPERIENCE)
    public DiscoveryBuyTripleCommonItem mItemExperience;

    @SerializedName(DISCOVERY_ITEM_TUWEN)
    public DiscoveryBuyTripleCommonItem mItemTuWen;

    @SerializedName(DISCOVERY_BUY_WHAT)
    public DiscoveryBuyTripleBuyWhat mItemBuyWhat;

    /**
     * Checks the types in a fixed order and converts the biz_id to text, e.g. type
     * discovery_buy_list with biz_id 305 gives "305". The selected payload must be present,
     * because it is dereferenced without a check. Calling equals on each constant lets a null type
     * fall through to null.
     */
    @Override
    public String analyseId() {
        if (DISCOVERY_ADS.equals(mType)){
            return String.valueOf(mAd.mBizId);
        }
        if (DISCOVERY_BUY_LIST.equals(mType)){
            return String.valueOf(mItemBuyList.mBizId);
        }
        if (DISCOVERY_ITEM_EXPERIENCE.equals(mType)){
            return String.valueOf(mItemExperience.mBizId);
        }
        if (DISCOVERY_ITEM_TUWEN.equals(mType)){
            return String.valueOf(mItemTuWen.mBizId);
        }
        if (DISCOVERY_BUY_WHAT.equals(mType)){
            return String.valueOf(mItemBuyWhat.mBizId);
        }
        return null;
    }

    /**
     * Returns the selected payload's tracking string, which is "default" when that payload's
     * item_track_data key was absent.
     */
    @Override
    public String analyseIdTrackData() {
        if (DISCOVERY_ADS.equals(mType)){
            return mAd.mItemTrackData;
        }
        if (DISCOVERY_BUY_LIST.equals(mType)){
            return mItemBuyList.mItemTrackData;
        }
        if (DISCOVERY_ITEM_EXPERIENCE.equals(mType)){
            return mItemExperience.mItemTrackData;
        }
        if (DISCOVERY_ITEM_TUWEN.equals(mType)){
            return mItemTuWen.mItemTrackData;
        }
        if (DISCOVERY_BUY_WHAT.equals(mType)){
            return mItemBuyWhat.mItemTrackData;
        }
        return null;
    }
}
