/*
 * One entry of the follow feed, made of a type string plus one payload field per type. Each
 * payload's JSON key is the same constant as its type value, so the key matching mType is the one
 * expected to be filled. The analyse methods branch on mType to give the entry's id and tracking
 * string. They return null for the empty type and for unknown or missing types.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DiscoveryBuyTripleFollowItem extends MineBexBaseModel {
    public static final String DISCOVERY_FOLLOW_EMPTY = "type_follow_empty"; // 空type
    public static final String DISCOVERY_FOLLOW_XINDE = "type_xinde_content"; // 心得type
    public static final String DISCOVERY_FOLLOW_CHANGTUWEN = "type_article_content"; // String 长图文型
    public static final String DISCOVERY_FOLLOW_RECOMMEND = "type_recommend_follow"; // 推荐type

    @SerializedName("type")
    public String mType;

    @SerializedName(DISCOVERY_FOLLOW_EMPTY)
    public DiscoveryBuyTripleFollowEmpty mEmpty;

    @SerializedName(DISCOVERY_FOLLOW_CHANGTUWEN)
    public DiscoveryBuyTripleFollowCommonItem mChangTuWen;

    /**
     * The recommend type carries a list of accounts instead of a single object, so it has no
     * biz_id of its own.
     */
    @SerializedName(DISCOVERY_FOLLOW_RECOMMEND)
    public List<DiscoveryBuyTripleFollowRecommendItem> mRecommends;

    @SerializedName(DISCOVERY_FOLLOW_XINDE)
    public DiscoveryBuyTripleFollowCommonItem mXinde;

    /**
     * Maps the type to an id: empty gives null, recommend gives the fixed "0", and experience and
     * long article give their payload's biz_id, e.g. biz_id 88 gives "88". The matching payload
     * must be present, because it is read without a check.
     */
    @Override
    public String analyseId() {
        if (DISCOVERY_FOLLOW_EMPTY.equals(mType)){
            return null;
        }

        if (DISCOVERY_FOLLOW_RECOMMEND.equals(mType)){
            return "0";
        }

        if (DISCOVERY_FOLLOW_XINDE.equals(mType)){
            return String.valueOf(mXinde.mBizId);
        }

        if (DISCOVERY_FOLLOW_CHANGTUWEN.equals(mType)){
            return String.valueOf(mChangTuWen.mBizId);
        }
        return null;
    }

    /**
     * Follows the same branches as analyseId: recommend gives the fixed "recommend", and
     * experience and long article give their payload's item_track_data.
     */
    @Override
    public String analyseIdTrackData() {
        if (DISCOVERY_FOLLOW_EMPTY.equals(mType)){
            return null;
        }
        if (DISCOVERY_FOLLOW_RECOMMEND.equals(mType)){
            return "recommend";
        }
        if (DISCOVERY_FOLLOW_XINDE.equals(mType)){
            return mXinde.mItemTrackData;
        }
        if (DISCOVERY_FOLLOW_CHANGTUWEN.equals(mType)){
            return mChangTuWen.mItemTrackData;
        }
        return null;
    }
}
