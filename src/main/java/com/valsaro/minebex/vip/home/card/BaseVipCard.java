/*
 * Base for VIP home cards. It gives empty scroll, visibility, show and hide callbacks, and routes
 * data into the abstract bindData through showItem or showList. Subclasses set cardView in
 * createView, and both show methods do nothing until it is set.
 */
package com.valsaro.minebex.vip.home.card;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 会员中心卡片
 *
 * T：数据类型
 */
public abstract class BaseVipCard<T> implements CardScrollListener, CardFactory<T>, CardCallbacks.VisibilityListener, CardCallbacks.ShowListener, CardCallbacks.HideListener {

    public View cardView;

    /**
     * Hook that runs before every bind, even when the new data is absent, so subclasses can stop
     * work tied to the previous data.
     */
    public void reset() {
        //do nothing
    }

    protected abstract void bindData(@Nullable T obj, @Nullable List<T> objList);

    @Override
    public void onScrolled(RecyclerView recyclerView) {

    }

    @Override
    public void onScrollStateChanged(int newState) {

    }

    @Override
    public void onVisibilityChanged(boolean isInvisible) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    public final void showItem(T obj) {
        if (cardView == null) {
            return;
        }
        // Hiding and resetting come first, so a null item leaves the card hidden. bindData then
        // gets a non-null item and a null list.
        cardView.setVisibility(View.GONE);
        reset();
        if (obj == null) {
            return;
        }
        cardView.setVisibility(View.VISIBLE);
        bindData(obj, null);
    }

    public final void showList(List<T> objList) {
        if (cardView == null) {
            return;
        }
        cardView.setVisibility(View.GONE);
        reset();
        // From here bindData gets a null item and a list with at least one entry.
        if (objList == null || objList.isEmpty()) {
            return;
        }
        cardView.setVisibility(View.VISIBLE);
        bindData(null, objList);
    }

}
