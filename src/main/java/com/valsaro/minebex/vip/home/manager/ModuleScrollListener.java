/*
 * Forwards RecyclerView scroll events to the cards registered in a VipCellContainer. Each callback
 * reads the container's mCellViews map at the moment of the event. It passes the event on only to
 * cards that implement CardScrollListener, so cards added to the container later are reached
 * without registering the listener again.
 */
package com.valsaro.minebex.vip.home.manager;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.vip.home.card.CardFactory;
import com.valsaro.minebex.vip.home.card.CardScrollListener;

import java.util.Map;
import java.util.Set;

public final class ModuleScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Holds the container itself, so every event sees the map as it is now.
     */
    private VipCellContainer cellContainer;

    public ModuleScrollListener(VipCellContainer cellContainer) {
        this.cellContainer = cellContainer;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // HashMap iteration order applies, so cards are notified in no fixed order; only the
        // RecyclerView is passed on, not dx or dy.
        Set<Map.Entry<String, CardFactory>> cellSet = this.cellContainer.mCellViews.entrySet();
        for (Map.Entry<String, CardFactory> entry : cellSet) {
            CardFactory cellView = entry.getValue();
            if (cellView != null && cellView instanceof CardScrollListener) {
                ((CardScrollListener) cellView).onScrolled(recyclerView);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Same filter as onScrolled, but cards receive only the new state value, not the
        // RecyclerView.
        Set<Map.Entry<String, CardFactory>> cellSet = this.cellContainer.mCellViews.entrySet();
        for (Map.Entry<String, CardFactory> entry : cellSet) {
            CardFactory cellView = entry.getValue();
            if (cellView != null && cellView instanceof CardScrollListener) {
                ((CardScrollListener) cellView).onScrollStateChanged(newState);
            }
        }
    }
}
