/*
 * Handles a tap on a review's VIP badge: it records the click event against the section's
 * activity, then opens the review's VIP link in a web view when one is set.
 */
package com.valsaro.minebex.pdtdetail.panel;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.pdtdetail.model.RatingInfo;
import com.valsaro.minebex.pdtdetail.utils.PdtNavigator;

final class VipTagClickListener implements View.OnClickListener {

    private RatingSection section;
    private RatingInfo info;

    VipTagClickListener(RatingSection section, RatingInfo info) {
        this.section = section;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        EventTracker.getInstance().trackClick(section.activity, "商祥页_贝妈口碑_VIP点击", null);
        // An empty or null link still counts as a tracked click but opens nothing.
        if (!TextUtils.isEmpty(info.mVipJumpLink)) {
            PdtNavigator.openWebview(section.activity, info.mVipJumpLink);
        }
    }
}
