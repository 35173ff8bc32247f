/*
 * Click listener for the floating promotion icon: it passes a fixed label to the fragment's
 * analyse method, then opens the entrance's target URL through UrlRouter with the fragment's
 * activity.
 */
package com.valsaro.minebex.forum.home.fragment;

import android.view.View;

import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.forum.home.model.ActivityEntrance;

/**
 * 点击通用浮层广告
 */
final class YuerFragment$1 implements View.OnClickListener {
    private YuerFragment fragment;
    private ActivityEntrance entrance;
    YuerFragment$1(YuerFragment fragment, ActivityEntrance icon) {
        this.fragment = fragment;
        this.entrance = icon;
    }

    @Override
    public void onClick(View v) {
        fragment.analyse("妈妈圈_首页_悬浮广告位_点击");
        UrlRouter.openUrl(entrance.targetUrl, fragment.getActivity());
    }
}
