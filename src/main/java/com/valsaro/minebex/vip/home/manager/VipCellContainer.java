/*
 * Keeps the member-center cards in a vertical LinearLayout, with each card keyed by a type string.
 * It also keeps one floating view that cards can show or hide through the shared mCellListener
 * callback. addCell both records the card and appends its view to the layout.
 */
package com.valsaro.minebex.vip.home.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.vip.home.card.CardFactory;
import com.valsaro.minebex.vip.home.card.CardLifecycle;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员中心的线性布局容器,信息流由一个个Cell浮动view组成
 */
public final class VipCellContainer {
    public Context mContext;

    public LinearLayout mContainer;

    //保存的所有CellView集合
    public Map<String, CardFactory> mCellViews;

    //浮动菜单布局
    public ViewGroup mFloatView;

    public VipCellContainer(Context context, LinearLayout container, ViewGroup floatView) {
        mContext = context;
        mContainer = container;
        mFloatView = floatView;
        // Each container has its own map; ModuleScrollListener walks this same map on every scroll
        // event.
        mCellViews = new HashMap<>();
    }

    /**
     * A repeated type replaces the map entry but still appends another view, so the earlier view
     * stays in the layout with no map entry.
     */
    public final void addCell(String type, CardFactory cellView) {
        mCellViews.put(type, cellView);
        View itemView = cellView.createView(mContext, mContainer);
        // Views start GONE, so nothing shows until something later makes them visible.
        itemView.setVisibility(View.GONE);
        mContainer.addView(itemView);
    }

    //CellView的显示隐藏状态监听
    public CardLifecycle mCellListener = new CardLifecycle() {

        // Every card shares this one listener and one float view, so whichever card calls onShow
        // or onHide last decides the float view's visibility.
        @Override
        public void onShow() {
            //展示浮动View
            mFloatView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHide() {
            //隐藏浮动View
            mFloatView.setVisibility(View.GONE);
        }

    };
}
