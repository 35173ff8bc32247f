/*
 * Turns a click on the topic section's "more" link into a dispatch through AdsDispatcher by
 * wrapping the topic target in a new Ads object. The result is captured when bindTopicRecommend
 * sets the listener, so each click uses that response's target.
 */
package com.valsaro.minebex.family.home.fragment;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.family.home.modle.TripListResult;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

class TopicMoreClickListener implements View.OnClickListener {
    final FamilyHomeViewTemplate template;
    final TripListResult result;

    TopicMoreClickListener(FamilyHomeViewTemplate template, TripListResult result) {
        this.template = template;
        this.result = result;
    }

    @Override
    public void onClick(View view) {
        Ads ads = new Ads();
        ads.target = result.mTopicRecommend.mTarget;
        AdsDispatcher.handleClick(ads, template.fragment.getActivity());

    }
}
