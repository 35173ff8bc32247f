/*
 * Installed as panel.refreshObserver. Any Observable notification reruns refreshStates, which
 * resets every button's state from stock.
 */
package com.valsaro.minebex.martshow.productdetail;

import java.util.Observable;
import java.util.Observer;

class RefreshObserver implements Observer {
    final SkuRefresher refresher;

    RefreshObserver(SkuRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void update(Observable observable, Object data) {
        refresher.refreshStates();
    }
}
