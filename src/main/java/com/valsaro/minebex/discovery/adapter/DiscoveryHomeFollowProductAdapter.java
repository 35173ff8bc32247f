/*
 * Supplies one moment's products to a list of DiscoveryFollowProductCell, with at most six shown.
 * The moment, its row position and its mProductCount are passed through the cell params. When
 * exactly five products arrive, an empty sixth entry carrying the given target is added.
 */
package com.valsaro.minebex.discovery.adapter;

import android.content.Context;

import com.valsaro.minebex.discovery.adapter.cell.DiscoveryFollowProductCell;
import com.valsaro.minebex.discovery.model.DiscoveryMoment;
import com.valsaro.minebex.discovery.model.DiscoveryProduct;
import com.valsaro.minebex.hbcell.HBCell;
import com.valsaro.minebex.hbcell.HBSimpleCellAdapter;

import java.util.List;
import java.util.Map;

public class DiscoveryHomeFollowProductAdapter extends HBSimpleCellAdapter<DiscoveryProduct> {

    private DiscoveryMoment moment;
    private int position;

    public DiscoveryHomeFollowProductAdapter(Context context, List<DiscoveryProduct> items, DiscoveryMoment moment, int position, String target) {
        super(context, items);
        this.moment = moment;
        this.position = position;
        // Only a list of exactly five gets the extra empty product with the given target, and it
        // is added to the caller's own list. A list of 4 or 7 is left as is. A list that already
        // holds six is not padded again on reuse.
        if (items != null && !items.isEmpty() && items.size() == 5) {
            DiscoveryProduct item = new DiscoveryProduct();
            item.setEmptyTarget(target);
            items.add(item);
        }
    }

    @Override
    public HBCell getCell(int viewType) {
        return new DiscoveryFollowProductCell();
    }

    @Override
    public void initCellParams(Map params) {
        params.put("extra_data_count", moment.mProductCount);
        params.put("extra_moment", moment);
        params.put("extra_moment_position", position);
    }

    @Override
    public int getItemCount2() {
        // Capped at six, so a padded list shows five products plus the empty entry, and a list of
        // 9 shows 6.
        return (mData == null) ? 0 : Math.min(mData.size(), 6);
    }
}
