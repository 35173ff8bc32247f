/*
 * Installed as panel.stockProvider. It is a Callable returning the refresher's current
 * selectedStock, which is null until every kind is picked; call() forwards to getStock().
 */
package com.valsaro.minebex.martshow.productdetail;

import com.valsaro.minebex.model.SKU;

import java.util.concurrent.Callable;

class StockProvider implements Callable {
    final SkuRefresher refresher;

    StockProvider(SkuRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public Object call() throws Exception {
        return this.getStock();
    }

    public SKU.Stock getStock() throws Exception {
        return refresher.selectedStock;
    }
}
