/*
 * First pass of refreshStates. It clears every button's selection and activates a button only when
 * its value alone has non-zero stock, so SelectionVisitor starts from a stock-based state.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.view.View;

import com.valsaro.minebex.model.SKU;

import java.util.ArrayList;
import java.util.List;

class StockVisitor implements SkuSelectorPanel.SkuViewVisitor {
    final SkuRefresher refresher;

    StockVisitor(SkuRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void visit(final View view, ArrayList<View> row) {
        List<SKU.Value> chosen = new ArrayList<SKU.Value>();
        chosen.add((SKU.Value) view.getTag());

        int stock = refresher.panel.product.mSKU.getStock(chosen);
        view.setSelected(false);
        view.setActivated(stock != 0);
    }
}
