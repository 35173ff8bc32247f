/*
 * Wires the limited-time page's back, remind and category buttons to one shared click listener.
 * The category button toggles the overlay panel through its expanded flag. It opens the panel only
 * when tabs survived filtering, using the mirror of hide's animations. Back finishes the activity
 * with a slide transition, and remind routes to the user's reminder list.
 */
package com.valsaro.minebex.tuan.tuanlimit.category;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.tuanlimit.TuanLimitTrackUtils;

import java.util.HashMap;

/**
 * 团购限时的页面实现
 */
public final class TuanLimitPage {

    Context context;
    Activity activity;
    View remindButton;
    View backButton;
    View categoryButton;
    CategoryPanel categoryPanel;

    public TuanLimitPage(Activity activity) {
        this.activity = activity;
        this.context = activity;

        // 初始化目录面板
        categoryPanel = new CategoryPanel(activity);

        remindButton = activity.findViewById(R.id.view_remind);
        remindButton.setOnClickListener(clickListener);
        backButton = activity.findViewById(R.id.view_back);
        backButton.setOnClickListener(clickListener);
        categoryButton = activity.findViewById(R.id.view_category);
        categoryButton.setOnClickListener(clickListener);
    }

    /**
     * A field initializer, so it is set before the constructor body assigns it to the buttons.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == categoryButton) {
                // 分类按钮
                TuanLimitTrackUtils.sendTrack("限时秒杀频道页>分类按钮点击");

                // The panel's expanded flag decides between closing and opening, so each click
                // toggles.
                if (categoryPanel.expanded) {
                    // 收起分类浮层
                    categoryPanel.hide();
                } else {
                    // With no valid tabs, the click is only tracked and nothing opens.
                    if (categoryPanel.tabs != null) {
                        categoryPanel.expanded = true;
                        EventTracker.getInstance().recordEvent(null, "限时秒杀频道页>场景类目浮层曝光", new HashMap<String, String>());
                        // 展开分类浮层
                        categoryPanel.homeView.startAnimation(categoryPanel.alphaIn);
                        categoryPanel.categoryWrapper.startAnimation(categoryPanel.pushTopIn);
                        // Sets expanded before showing, matching hide, which clears it before
                        // hiding.
                        categoryPanel.homeView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (v == backButton) {
                activity.finish();
                // Called right after finish so the given slide animations replace the default exit
                // transition.
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
            } else if (v == remindButton) {
                TuanLimitTrackUtils.sendTrack("限时秒杀频道页>提醒按钮点击");
                HBRouter.open(context, String.format("%s://%s", HBRouter.URL_SCHEME, "bb/tuan/limit_my_remind"));
            }
        }
    };
}
