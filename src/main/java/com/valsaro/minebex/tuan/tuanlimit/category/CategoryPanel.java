/*
 * Builds the category overlay for the limited-time page: it finds eight item slots, fills them
 * from the configured category tabs and plays the overlay's exit animations. The constructor must
 * find the views before loading tabs, because loading writes text, images and listeners into those
 * slots. The page class reads the tabs list and the expanded flag directly. It shows the overlay
 * itself, and it calls hide to close it.
 */
package com.valsaro.minebex.tuan.tuanlimit.category;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.util.TuanLimitConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 分类浮层面板
 */
public final class CategoryPanel {

    Context context;
    /**
     * 分类tab列表
     */
    List<MartShowTab> tabs;
    /**
     * 进入动画
     */
    Animation pushTopIn;
    /**
     * 退出动画
     */
    private Animation pushTopOut;
    private Animation alphaOut;
    Animation alphaIn;

    private View line1;
    private View line2;
    /**
     * Eight fixed slots, filled in order by initView; loadTabs only indexes 0 to 7, so any tab
     * past the eighth never gets a slot.
     */
    private View[] categoryItems = new View[8];
    /**
     * 背景视图
     */
    View homeView;
    /**
     * 包含分类内容的容器，用于执行动画
     */
    View categoryWrapper;
    /**
     * True while the overlay is open; the page sets it when opening, and only hide clears it.
     */
    boolean expanded;

    public CategoryPanel(Activity activity) {
        context = activity;
        tabs = new ArrayList<>();
        // Must follow initView, since loadTabs fills categoryItems and would find them null
        // otherwise.
        initView(activity);
        loadTabs();
    }

    private void initView(Activity activity) {
        homeView = activity.findViewById(R.id.view_home_category);
        // homeClickListener is a field initializer, so it is already assigned when the constructor
        // body reaches this line.
        homeView.setOnClickListener(homeClickListener);
        categoryWrapper = activity.findViewById(R.id.view_category_wrapper);
        line1 = homeView.findViewById(R.id.ll_home_category_line1);
        categoryItems[0] = homeView.findViewById(R.id.view_home_category_item1);
        categoryItems[1] = homeView.findViewById(R.id.view_home_category_item2);
        categoryItems[2] = homeView.findViewById(R.id.view_home_category_item3);
        categoryItems[3] = homeView.findViewById(R.id.view_home_category_item4);
        line2 = homeView.findViewById(R.id.ll_home_category_line2);
        categoryItems[4] = homeView.findViewById(R.id.view_home_category_item5);
        categoryItems[5] = homeView.findViewById(R.id.view_home_category_item6);
        categoryItems[6] = homeView.findViewById(R.id.view_home_category_item7);
        categoryItems[7] = homeView.findViewById(R.id.view_home_category_item8);

        pushTopIn = AnimationUtils.loadAnimation(context, R.anim.biz_push_top_in);
        pushTopOut = AnimationUtils.loadAnimation(context, R.anim.biz_push_top_out);
        alphaOut = AnimationUtils.loadAnimation(context, R.anim.biz_alpha_out);
        alphaIn = AnimationUtils.loadAnimation(context, R.anim.biz_alpha_in);
    }

    /**
     * 加载tab列表数据
     */
    private void loadTabs() {
        // The categoryTabs list from the TuanLimitConfig instance is filtered in place below.
        List<MartShowTab> data = ConfigManager.getInstance().getConfig(TuanLimitConfig.class).categoryTabs;

        if (data == null || data.size() == 0) {
            // A null tabs list tells the page to skip opening the overlay; the slots keep their
            // layout state here.
            tabs = null;
            return;
        }

        // 筛选异常数据
        Iterator<MartShowTab> iterator = data.iterator();
        while (iterator.hasNext()) {
            MartShowTab item = iterator.next();
            // 数据异常
            if (item == null || (TextUtils.isEmpty(item.cat) || TextUtils.isEmpty(item.mCategoryImg)
                    || TextUtils.isEmpty(item.desc))) {
                // Removes through the iterator from the list the config returned, so this edits
                // that list itself and avoids a concurrent modification error.
                iterator.remove();
            }
        }

        // 全部被过滤
        if (data.size() == 0) {
            tabs = null;
            return;
        }

        // tabs still holds the list made in the constructor here, because the early returns above
        // set it to null only when they exit.
        tabs.clear();
        tabs.addAll(data);

        int count = tabs.size();

        for (int index = 0; index < 8; index++) {
            // Example: with five valid tabs, slots 0 to 4 are shown and 5 to 7 become INVISIBLE,
            // which hides them but keeps their space in the rows.
            if (index >= count) {
                // 根据item的数量设置item的可见性以隐藏
                categoryItems[index].setVisibility(View.INVISIBLE);
            } else {
                // Final so the anonymous listener can capture it; each slot's listener keeps its
                // own tab.
                final MartShowTab item = tabs.get(index);
                categoryItems[index].setVisibility(View.VISIBLE);
                categoryItems[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("tab", item.desc);
                        EventTracker.getInstance().recordEvent(null, "限时秒杀频道页>场景类目浮层点击", map);
                        // Records the tapped tab's desc first, then routes to its target and
                        // closes the overlay.
                        HBRouter.open(context, item.mTarget);
                        hide();
                    }
                });
                TextView title;
                ImageView icon;
                View itemView = categoryItems[index];
                icon = (ImageView) itemView.findViewById(R.id.iv_category_img);
                title = (TextView) itemView.findViewById(R.id.tv_title);

                // 设置文字
                title.setText(item.desc);
                ImageLoader.with(context).load(item.mCategoryImg).applyDefaultOptions().into(icon);
            }
        }
    }


    public void hide() {
        expanded = false;
        homeView.startAnimation(alphaOut);
        categoryWrapper.startAnimation(pushTopOut);
        // GONE drops the overlay from layout; expanded is already false, so the next category
        // button click reopens it.
        homeView.setVisibility(View.GONE);
    }

    private View.OnClickListener homeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only clicks on the background itself close the overlay; item slots consume their own
            // clicks with their own listeners.
            if (v == homeView) {
                hide();
            }
        }
    };


}
