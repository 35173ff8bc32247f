/*
 * Feeds a RecyclerView with followed-feed moments, stacking a group of cells for each moment type
 * and sharing one set of request senders across all rows. The constructor creates the zan, follow
 * and unrecom senders once, and initCellParams puts them into the cell params map under fixed
 * keys. getItemViewType2 returns a moment's mMomentType, which getCell turns into a cell group
 * whose children get a white background as they attach. A row click opens the moment's target and
 * records a click event. findMomentById and findPosition let callers locate a loaded moment and
 * turn its list index into an adapter position.
 */
package com.valsaro.minebex.discovery.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.cell.DiscoveryBottomCell;
import com.valsaro.minebex.discovery.adapter.cell.DiscoveryBrandInfoCell;
import com.valsaro.minebex.discovery.adapter.cell.DiscoveryChangTuWenContentCell;
import com.valsaro.minebex.discovery.adapter.cell.DiscoveryContentCell;
import com.valsaro.minebex.discovery.adapter.cell.DiscoveryMaiJiaShowImgsCell;
import com.valsaro.minebex.discovery.adapter.cell.DiscoveryProductsCell;
import com.valsaro.minebex.discovery.adapter.cell.DiscoveryRecomBrandInfoCell;
import com.valsaro.minebex.discovery.adapter.cell.DiscoveryRecomHeaderCell;
import com.valsaro.minebex.discovery.model.DiscoveryMoment;
import com.valsaro.minebex.discovery.request.DiscoveryBrandFollowSender;
import com.valsaro.minebex.discovery.request.DiscoveryMomentUnrecomSender;
import com.valsaro.minebex.discovery.request.DiscoveryMomentZanSender;
import com.valsaro.minebex.discovery.util.DiscoveryUtil;
import com.valsaro.minebex.hbcell.CellGroups;
import com.valsaro.minebex.hbcell.HBCell;
import com.valsaro.minebex.hbcell.HBCellAdapter;
import com.valsaro.minebex.hbcell.LayoutCell;
import com.valsaro.minebex.hbcell.LinearCell;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Map;

public class DiscoveryHomeFollowAdapter extends HBCellAdapter<DiscoveryMoment> {

    /**
     * Created once per adapter in the constructor, so every row's cells receive the same sender
     * instances through initCellParams.
     */
    private DiscoveryMomentZanSender zanService;
    private DiscoveryBrandFollowSender followService;
    private DiscoveryMomentUnrecomSender unrecomService;

    public DiscoveryHomeFollowAdapter(Fragment fragment) {
        super(fragment, new ArrayList<DiscoveryMoment>());
        zanService = new DiscoveryMomentZanSender();
        followService = new DiscoveryBrandFollowSender();
        unrecomService = new DiscoveryMomentUnrecomSender();
        // On a row click, the moment at that position is read from mData, its mTarget is opened
        // through the router, and the click is tracked with the "desc" label and the same
        // position.
        mItemClickListener = new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DiscoveryMoment discoveryMoment = mData.get(position);

                // 跳转
                HBRouter.open(mContext, discoveryMoment.mTarget);

                // 统计
                DiscoveryUtil.trackMomentClick(discoveryMoment, "desc", position, null);
            }
        };
    }

    @Override
    public int getItemViewType2(int position) {
        DiscoveryMoment discoveryMoment = mData.get(position);
        // The moment type doubles as the view type, and getCell builds groups for the values 1 to
        // 4.
        return discoveryMoment.mMomentType;
    }

    @Override
    public HBCell getCell(int viewType) {
        LinearCell cells = null;
        // Types 1, 3 and 4 share the same frame: a divider and brand info on top, the bottom cell
        // and a gray divider below. Type 1 has content plus products, type 3 has content plus
        // DiscoveryMaiJiaShowImgsCell, and type 4 has only DiscoveryChangTuWenContentCell. Type 2
        // starts with the recommendation header and recommended brand info instead of the divider
        // and brand info.
        switch (viewType) {
            case 1:
                cells = CellGroups.of(
                        new LayoutCell(R.layout.discovery_layout_follow_divider),
                        new DiscoveryBrandInfoCell(),
                        new DiscoveryContentCell(),
                        new DiscoveryProductsCell(),
                        new DiscoveryBottomCell(),
                        new LayoutCell(R.layout.discovery_layout_follow_divider_gray)
                );
                break;
            case 2:
                cells = CellGroups.of(
                        new DiscoveryRecomHeaderCell(),
                        new DiscoveryRecomBrandInfoCell(),
                        new DiscoveryProductsCell(),
                        new DiscoveryBottomCell(),
                        new LayoutCell(R.layout.discovery_layout_follow_divider_gray)
                );
                break;
            case 3:
                cells = CellGroups.of(
                        new LayoutCell(R.layout.discovery_layout_follow_divider),
                        new DiscoveryBrandInfoCell(),
                        new DiscoveryContentCell(),
                        new DiscoveryMaiJiaShowImgsCell(),
                        new DiscoveryBottomCell(),
                        new LayoutCell(R.layout.discovery_layout_follow_divider_gray)
                );
                break;
            case 4:
                cells = CellGroups.of(
                        new LayoutCell(R.layout.discovery_layout_follow_divider),
                        new DiscoveryBrandInfoCell(),
                        new DiscoveryChangTuWenContentCell(),
                        new DiscoveryBottomCell(),
                        new LayoutCell(R.layout.discovery_layout_follow_divider_gray)
                );
                break;
        }

        // Each child view attached to the group gets its background set to the white color
        // resource.
        cells.childListener = new LinearCell.OnChildAttachListener() {
            @Override
            public void onChildAttached(View child) {
                child.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        };
        return cells;
    }

    @Override
    public void initCellParams(Map params) {
        // These keys tie each sender to its name in the shared params map, so renaming a key
        // changes what any reader of that name receives.
        params.put("extra_zan_service", zanService);
        params.put("extra_follow_service", followService);
        params.put("extra_unrecom_service", unrecomService);
    }


    /**
     * Linear scan over the loaded moments that returns the first whose mMomentId matches, or null
     * when none does.
     */
    public DiscoveryMoment findMomentById(int momentId) {
        for (DiscoveryMoment moment : mData) {
            if (moment.mMomentId == momentId)
                return moment;
        }
        return null;
    }

    /**
     * The adapter position of the moment, counting the header row; -1 when it is not loaded.
     */
    public int findPosition(DiscoveryMoment moment) {
        // indexOf finds the moment through equals on DiscoveryMoment.
        int index = mData.indexOf(moment);
        if (index < 0) {
            return -1;
        }
        // With a header, data index 0 becomes adapter position 1. Without one, the index is
        // returned unchanged.
        return hasHeader() ? index + 1 : index;
    }

}
