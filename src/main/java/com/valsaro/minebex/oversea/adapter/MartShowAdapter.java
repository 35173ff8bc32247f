/*
 * Shop-list adapter on top of OverseaAdapter that appends each page of OverseaMartShow items to
 * the shared data list and ignores any activity ads passed to it.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;

import java.util.List;

/**
 * 海外购店铺列表adapter
 */
public class MartShowAdapter extends OverseaAdapter {

    public MartShowAdapter(Activity activity, List<OverseaMartShow> data) {
        super(activity, data);

    }

    @Override
    public void append(List<OverseaMartShow> martShows) {
        mData.addAll(martShows);
    }

    @Override
    public final void setActivityAds(List<Ads> data) {
        // ignore
    }

}
