/*
 * Page model for the favorites response: entries come from the toutiao_feeds key, and the text key
 * supplies a description string that the fragment stores.
 */
package com.valsaro.minebex.forum.favorites.bean;

import com.minebex.android.bridge.frame.model.BridgePageModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.ArrayList;
import java.util.List;

public class FavorToutiaoList extends BridgePageModel<FavorToutiao>{
    @SerializedName("toutiao_feeds")
    @Expose
    private List<FavorToutiao> articles;

    @SerializedName("text")
    @Expose
    public String desc;

    public FavorToutiaoList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<FavorToutiao> getList() {
        // Replaces a missing list with an empty one, so callers can iterate over it or remove from
        // it without a null check. After that, every call returns the same list object.
        if(articles == null)
            articles = new ArrayList<>(0);
        return articles;
    }
}
