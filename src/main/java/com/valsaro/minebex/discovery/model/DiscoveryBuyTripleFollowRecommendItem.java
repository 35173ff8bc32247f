/*
 * One recommended account in the recommend entry of the follow feed, parsed by Gson. It holds an
 * avatar, nick, appellation, introduction, target, uid, an update count as text and an updated
 * article's title.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DiscoveryBuyTripleFollowRecommendItem extends MineBexBaseModel {
    @Expose
    @SerializedName("avatar")
    public String mAvatar;
    @Expose
    @SerializedName("nick")
    public String mNick;
    @Expose
    @SerializedName("appellation")
    public String mAppllation;
    @Expose
    @SerializedName("introduce")
    public String mIntroduce;
    @Expose
    @SerializedName("target")
    public String mTarget;
    @Expose
    @SerializedName("uid")
    public int mUid;
    @Expose
    @SerializedName("update_count")
    public String mUpdateCount;
    @Expose
    @SerializedName("update_article_title")
    public String mUpdateArticleTitle;
}
