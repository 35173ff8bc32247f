/*
 * Supplies one moment's image URLs to a list, showing each as a DiscoveryFollowMaiJiaShowImageCell
 * with at most six shown. The moment and its row position are stored at construction. They are put
 * into the cell params together with the moment's mProductCount.
 */
package com.valsaro.minebex.discovery.adapter;

import android.content.Context;

import com.valsaro.minebex.discovery.adapter.cell.DiscoveryFollowMaiJiaShowImageCell;
import com.valsaro.minebex.discovery.model.DiscoveryMoment;
import com.valsaro.minebex.hbcell.HBCell;
import com.valsaro.minebex.hbcell.HBSimpleCellAdapter;

import java.util.List;
import java.util.Map;

public class DiscoveryHomeFollowMaiJiaShowImgAdapter extends HBSimpleCellAdapter<String> {

    private DiscoveryMoment moment;
    private int position;

    public DiscoveryHomeFollowMaiJiaShowImgAdapter(Context context, List<String> items, DiscoveryMoment moment, int position) {
        super(context, items);
        this.moment = moment;
        this.position = position;
    }

    @Override
    public HBCell getCell(int viewType) {
        return new DiscoveryFollowMaiJiaShowImageCell();
    }

    @Override
    public void initCellParams(Map params) {
        params.put("extra_data_count", moment.mProductCount);
        params.put("extra_moment", moment);
        params.put("extra_moment_position", position);
    }

    @Override
    public int getItemCount2() {
        // At most six images are shown: a list of 9 yields 6, and null data yields 0.
        return (mData == null) ? 0 : Math.min(mData.size(), 6);
    }
}
