/*
 * Shows a grid feed of new-arrival models in which each model's mType string picks the cell:
 * "item" gives the product cell, "ads" the ads cell and "brand" the brand cell. On a
 * GridLayoutManager, brand rows, headers, footers and out-of-range positions span the full width,
 * while other rows take one span. initCellParams keeps the params map it receives in extraParams.
 * Item ids are simply the positions.
 */
package com.valsaro.minebex.discovery.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.discovery.adapter.cell.DiscoveryNewlyAdsCell;
import com.valsaro.minebex.discovery.adapter.cell.DiscoveryNewlyBrandCell;
import com.valsaro.minebex.discovery.adapter.cell.DiscoveryNewlyProductCell;
import com.valsaro.minebex.discovery.model.DiscoveryNewlyProductModel;
import com.valsaro.minebex.hbcell.HBCell;
import com.valsaro.minebex.hbcell.HBCellAdapter;

import java.util.ArrayList;
import java.util.Map;

public class DiscoveryHomeNewlyAdapter extends HBCellAdapter {

    /**
     * The very map last passed to initCellParams, kept by reference.
     */
    public Map extraParams;
    /** The latest page's track data, also kept in extraParams under "page_track_data". */
    public String pageTrackData;

    public String title;

    public DiscoveryHomeNewlyAdapter(Fragment fragment) {
        super(fragment, new ArrayList());
    }

    @Override
    public HBCell getCell(int cellType) {
        // Any cell type outside 0 to 2 falls back to the product cell.
        switch (cellType) {
            case 0:
                return new DiscoveryNewlyProductCell();
            case 1:
                return new DiscoveryNewlyAdsCell();
            case 2:
                return new DiscoveryNewlyBrandCell();
        }

        return new DiscoveryNewlyProductCell();
    }

    @Override
    public int getItemViewType2(int position) {
        DiscoveryNewlyProductModel model = (DiscoveryNewlyProductModel) mData.get(position);
        // A null model, an empty mType or an unrecognised string defers to the superclass view
        // type. Matching uses equals, so it is case-sensitive.
        if (model == null || TextUtils.isEmpty(model.mType)) {
            return super.getItemViewType2(position);
        } else if (model.mType.equals("item")) {
            return 0;
        } else if (model.mType.equals("ads")) {
            return 1;
        } else if (model.mType.equals("brand")) {
            return 2;
        } else {
            return super.getItemViewType2(position);
        }
    }

    @Override
    public void initCellParams(Map params) {
        extraParams = params;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so an item's id shifts when entries before it are
        // inserted or removed.
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Span sizes are set only for a GridLayoutManager; any other layout manager is left as it
        // is.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;

            final DiscoveryHomeNewlyAdapter adapter = this;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A null data list or a position at or past the item count gets the whole row,
                    // e.g. 2 when the span count is 2.
                    if (adapter.mData == null || position >= adapter.getItemCount())
                        return gridLayoutManager.getSpanCount();
                    if (adapter.isHeaderView(position)) {
                        return gridLayoutManager.getSpanCount();
                    } else if (adapter.isFooterView(position)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    // Brand rows take every span. Product and ads rows take one span each, so a
                    // span count of 2 places them in pairs.
                    if (adapter.getItemViewType(position) == 2) {
                        return gridLayoutManager.getSpanCount();
                    }

                    return 1;
                }
            });
        }
    }

}
