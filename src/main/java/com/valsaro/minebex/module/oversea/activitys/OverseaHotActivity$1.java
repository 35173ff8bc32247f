/*
 * Click handler for the bottom tabs of OverseaHotActivity. Each tab view's tag holds its
 * OverseaHotTab. Only when that tab opens is an analytics event sent and the selection moved.
 */
package com.valsaro.minebex.module.oversea.activitys;

import android.view.View;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.module.oversea.model.OverseaHotTab;
import com.umeng.analytics.MobclickAgent;

class OverseaHotActivity$1 implements View.OnClickListener {
    final OverseaHotActivity activity;

    OverseaHotActivity$1(OverseaHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(OverseaHotActivity.openTabFor(activity, (OverseaHotTab)view.getTag())) {
            MobclickAgent.onEvent(MineBexApplication.getInstance(), "kLimitTuanBottomBarClicks", ((OverseaHotTab)view.getTag()).desc);
            // Every tab is cleared before the tapped one is selected, so only one tab stays
            // highlighted.
            int i = activity.bottomLayout.getChildCount();
            for(int j = 0; j < i; j++)
                activity.bottomLayout.getChildAt(j).setSelected(false);

            view.setSelected(true);
        }
    }
}
