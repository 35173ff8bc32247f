/*
 * Extends the shared Ads model with a cids value and can turn the ad into an Android Bundle in
 * which every value is a string.
 */
package com.valsaro.minebex.search.model;

import android.os.Bundle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.GsonUtils;

public class CategoryAds extends Ads {
    @Expose
    @SerializedName("cids")
    public String mCids;

    /**
     * Builds a new Bundle on each call; int fields become decimal text through Integer.toString,
     * so a mid of 42 is stored as "42", and mAdsKeyAndValue is written out as JSON text by
     * GsonUtils.toJson3.
     */
    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("target", target);
        bundle.putString("desc", desc);
        bundle.putString("data", data);
        bundle.putString("type", Integer.toString(type));
        bundle.putString("flag", flag);
        bundle.putString("mid", Integer.toString(mid));
        bundle.putString("iid", Integer.toString(iid));
        bundle.putString("sid", Integer.toString(sid));
        bundle.putString("rid", Integer.toString(rid));
        bundle.putString("source", source);
        bundle.putString("cat_name", cat_name);
        bundle.putString("cat_ids", cat_ids);
        bundle.putString("title", title);
        bundle.putString("type", mType);
        bundle.putString("position", Integer.toString(position));
        bundle.putString("key_value", GsonUtils.toJson3(mAdsKeyAndValue));
        // cids is the one entry this subclass adds on top of the inherited fields.
        bundle.putString("cids", mCids);
        return bundle;
    }
}
