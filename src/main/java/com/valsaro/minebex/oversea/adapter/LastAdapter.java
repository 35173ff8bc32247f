/*
 * Holds a list of OverseaMartShow posts; appended items are added directly to the inherited mData
 * list without calling the superclass append, and any activity ads passed in are ignored.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;

import java.util.List;

public class LastAdapter extends OverseaAdapter {
    public LastAdapter(Activity activity, List<OverseaMartShow> posts) {
        super(activity, posts);
    }

    @Override
    public void append(List<OverseaMartShow> datas) {
        mData.addAll(datas);
    }

    @Override
    public void setActivityAds(List<Ads> adses) {

    }
}
