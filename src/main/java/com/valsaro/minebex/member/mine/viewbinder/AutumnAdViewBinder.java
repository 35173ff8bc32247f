/*
 * Renders a template ad cell. bind looks up the cached ads for the cell's ad id and wraps them as
 * a JSON array under the key "ads". It converts that into a Map and hands it, with the holder, to
 * an ItemBinder built from the AutumnManager. Whether that bind reports the cell visible decides
 * the divider state. A null or empty ad list hides the cell's children instead. createViewHolder
 * leaves holder creation to ItemBinder, and bind tags the holder with the cell's template name.
 */
package com.valsaro.minebex.member.mine.viewbinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.adapter.ItemBinder;
import com.minebex.android.hbautumn.util.AdListTypeToken;
import com.minebex.android.hbautumn.util.AdMapTypeToken;
import com.minebex.android.hbautumn.util.GsonHelper;
import com.minebex.android.hbautumn.viewholder.AtmnViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.member.mine.data.MineAdCache;
import com.valsaro.minebex.member.mine.model.MineHomeCellAutumnAd;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.List;
import java.util.Map;

/**
 * 模板广告 cell
 */
public final class AutumnAdViewBinder extends MineCellBinder {
    private MineAdCache callback;
    private ItemBinder adapter;

    public AutumnAdViewBinder(AutumnManager autumnManager, MineAdCache callback) {
        this.adapter = new ItemBinder(autumnManager);
        this.callback = callback;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return ItemBinder.createHolder(parent, "");
    }

    @Override
    public final void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data, BaseRecyclerViewAdapter recyclerViewAdapter) {
        AtmnViewHolder viewHolder = (AtmnViewHolder) holder;
        MineHomeCellAutumnAd cell = (MineHomeCellAutumnAd) data;
        viewHolder.cellKey = cell.mTemplateName;
        // The ad id arrives as a string on the cell and is turned into an int with
        // AppUtils3.parseIntSafe before the cache lookup.
        List<Ads> ads = callback.getAds(AppUtils3.parseIntSafe(cell.mAdId));
        if (ads != null && !ads.isEmpty()) {
            setChildrenVisibility(viewHolder.itemView, View.VISIBLE);
            // The ads are first serialized to a Gson tree using the list type token. That tree
            // then has to be re-parsed by fastjson into a Map of the AdMapTypeToken type.
            JsonArray jsonArray = GsonHelper.getGson().toJsonTree(ads, new AdListTypeToken().getType()).getAsJsonArray();
            Map<String, Object> jsonObj;
            String key = "ads";
            // key is the literal "ads", so this branch is the one taken. The result is a map whose
            // single entry "ads" holds the whole ad array, for example {"ads":[{...},{...}]}.
            if (!TextUtils.isEmpty(key)) {
                JsonObject object = new JsonObject();
                object.add(key, jsonArray);
                jsonObj = JSON.parseObject(object.toString(), (new AdMapTypeToken()).getType());
            } else {
                jsonObj = JSON.parseObject(GsonHelper.getGson().toJson(jsonArray), (new AdMapTypeToken()).getType());
            }

            // The template binder's boolean result is passed straight on, so a template that
            // declines to render also drops this cell's divider.
            boolean visible = adapter.bind(jsonObj, viewHolder);
            updateDividerState(cell, visible, recyclerViewAdapter);
        } else {
            // Only the item view's children are hidden. The item view itself stays attached, so a
            // recycled holder can show content again on the next bind with ads.
            setChildrenVisibility(viewHolder.itemView, View.GONE);
            updateDividerState(cell, false, recyclerViewAdapter);
        }


    }
}
