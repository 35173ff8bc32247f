/*
 * Second pass of refreshStates, run after StockVisitor has cleared every selection. It preselects
 * the values named by panel.firstVid and panel.secondVid, and any value that is alone in its row.
 * Each one is kept only while the values accepted so far plus that one still have stock.
 */
package com.valsaro.minebex.martshow.productdetail;

import android.view.View;

import com.valsaro.minebex.model.SKU;

import java.util.ArrayList;
import java.util.List;

class SelectionVisitor implements SkuSelectorPanel.SkuViewVisitor {
    final SkuRefresher refresher;

    /**
     * Grows across all rows in visiting order, so each stock check includes earlier picks; a
     * rejected value is removed again.
     */
    List<SKU.Value> selection;

    SelectionVisitor(SkuRefresher refresher) {
        this.refresher = refresher;
        selection = new ArrayList<SKU.Value>();
    }

    @Override
    public void visit(View view, ArrayList<View> row) {
        SKU.Value value = (SKU.Value) view.getTag();
        // A firstVid of 0 turns preselection off entirely, even for single-value rows.
        if (refresher.panel.firstVid != 0
                && (row.size() == 1 || value.mValueId == refresher.panel.firstVid ||
                value.mValueId == refresher.panel.secondVid)) {

            selection.add(value);
            if (refresher.panel.product.mSKU.getStock(selection) > 0) {
                refresher.selectValue(view);
            } else {
                selection.remove(value);
            }
        }
    }
}
