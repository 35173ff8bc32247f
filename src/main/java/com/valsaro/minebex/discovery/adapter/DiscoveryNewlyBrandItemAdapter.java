/*
 * Shows at most six brand items of a new-arrival brand row, each as a DiscoveryNewlyBrandItemCell
 * built with the style given at construction.
 */
package com.valsaro.minebex.discovery.adapter;

import android.content.Context;

import com.valsaro.minebex.discovery.adapter.cell.DiscoveryNewlyBrandItemCell;
import com.valsaro.minebex.discovery.model.DiscoveryNewlyBrandItem;
import com.valsaro.minebex.hbcell.HBCell;
import com.valsaro.minebex.hbcell.HBSimpleCellAdapter;

import java.util.List;

/**
 * 新品推荐 品牌商品适配器
 */
public class DiscoveryNewlyBrandItemAdapter extends HBSimpleCellAdapter<DiscoveryNewlyBrandItem>{
    /**
     * Passed unchanged to every cell that getCell creates.
     */
    private int cellStyle;

    public DiscoveryNewlyBrandItemAdapter(Context context, List<DiscoveryNewlyBrandItem> items, int style) {
        super(context, items);
        this.cellStyle = style;
    }

    @Override
    public HBCell getCell(int viewType) {
        return new DiscoveryNewlyBrandItemCell(cellStyle);
    }

    @Override
    public int getItemCount2() {
        // Capped at six: 8 items show 6, and null data shows 0.
        return (mData == null) ? 0 : Math.min(mData.size(), 6);
    }
}
