package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;

import java.util.List;

public class OverseaMartAdapter extends OverseaAdapter{

    public OverseaMartAdapter(Activity activity, List<OverseaMartShow> datas) {
        super(activity, datas);
    }

    /**
     * Adds the shows to the end of the list without notifying. The caller must refresh the view
     * itself.
     */
    @Override
    public void append(List<OverseaMartShow> array) {
        mData.addAll(array);
    }

    /**
     * This adapter shows no activity ads, so the list passed in is ignored.
     */
    @Override
    public void setActivityAds(List<Ads> activityAds) {
    }
}
