/*
 * Holds one feed entry parsed by Gson, whose payload is read from a JSON key matching its type
 * name: hot items, a single group-buy item, an ad list or a today-sale poster. analyseId and
 * analyseIdTrackData use the type string to choose where tracking data comes from: the group-buy
 * item, or the posterModel inherited from BizModel.
 */
package com.valsaro.minebex.pintuan.ex.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.PosterModel;

public class FightItemModel extends BizModel {
    @SerializedName("type_pintuan_hot_items")
    public HotItemsModel hotItemsModel;
    @SerializedName("type_pintuan_item")
    public PosterModel fightItem;
    @SerializedName("type_pintuan_ad_items")
    public AdListModel adListModel;
    @SerializedName("type_today_sale_item")
    public PosterModel todaySalePosterModel;

    @Override
    public String analyseId() {
        // Only "type_pintuan_item" and "type_poster" entries with a non-null payload give an id;
        // every other case returns an empty string.
        if (TextUtils.equals(type, "type_pintuan_item") && fightItem != null) {
            return String.valueOf(fightItem.iid);
        } else if (TextUtils.equals(type, "type_poster") && posterModel != null) {
            return String.valueOf(posterModel.iid);
        }
        return "";
    }

    @Override
    public String analyseIdTrackData() {
        if (TextUtils.equals(type, "type_pintuan_item") && fightItem != null) {
            return fightItem.itemTrackData;
        } else if (TextUtils.equals(type, "type_poster") && posterModel != null) {
            return posterModel.itemTrackData;
        }
        // Falls back to "default", the same value FightListModel uses as its initial page track
        // data.
        return "default";
    }
}
