/*
 * Wraps the shared SortHeaderListener for the panel's first view, as FilterPanel attaches it
 * there. Each sort event goes to the wrapped listener first, and then the same sort is applied to
 * the panel's second view so that both headers match. Filter-open and filter-bar clicks change no
 * sort, so they are only forwarded, and onFilterBarItemClick returns the wrapped listener's
 * answer.
 */
package com.valsaro.minebex.search.logic;

import com.valsaro.minebex.search.view.SortHeaderView;

public final class FilterPanelSecondCallback implements SortHeaderView.SortHeaderListener {

    private FilterPanel panel;
    private SortHeaderView.SortHeaderListener callback;

    public FilterPanelSecondCallback(FilterPanel panel, SortHeaderView.SortHeaderListener callback) {
        this.panel = panel;
        this.callback = callback;
    }

    @Override
    public void onComprehensiveSelected() {
        callback.onComprehensiveSelected();
        // Forwarding first means the listener handles the event before the second view's selection
        // changes.
        panel.secondView.selectCombineDefault();
    }

    @Override
    public void onPriceDescSelected() {
        callback.onPriceDescSelected();
        panel.secondView.selectPriceDescSort();
    }

    @Override
    public void onPriceAscSelected() {
        callback.onPriceAscSelected();
        panel.secondView.selectPriceAscSort();
    }

    @Override
    public void onSellVolumeSelected() {
        callback.onSellVolumeSelected();
        panel.secondView.selectSellVolumeSort();
    }

    @Override
    public void onNewSelected() {
        callback.onNewSelected();
        panel.secondView.selectNewSort();
    }

    @Override
    public void onFilterSelected() {
        callback.onFilterSelected();
    }

    @Override
    public void onStoreSelected() {
        callback.onStoreSelected();
        panel.secondView.selectStoreSort();
    }

    @Override
    public boolean onFilterBarItemClick(int position, String tab) {
        return callback.onFilterBarItemClick(position, tab);
    }

    @Override
    public void onCreditSelected() {
        callback.onCreditSelected();
        panel.secondView.selectCreditSort();
    }
}
