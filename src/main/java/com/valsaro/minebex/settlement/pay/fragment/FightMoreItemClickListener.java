/*
 * Opens the detail page of a tapped group item and logs an analytics event with the page name and
 * that item's id.
 */
package com.valsaro.minebex.settlement.pay.fragment;

import android.view.View;

import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.settlement.helper.ItemNavigator;
import com.valsaro.minebex.settlement.pay.fight.FightGroupItem;

import java.util.HashMap;
import java.util.Map;

class FightMoreItemClickListener implements ItemClickListeners.OnItemClickListener {

    final FightMoreAdapter adapter;
    FightMoreItemClickListener(FightMoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View v) {
        // Layout positions count the header row, so one is subtracted when a header exists; a view
        // at layout position 3 under a header maps to item 2.
        int position = adapter.recyclerView.getChildLayoutPosition(v) - (adapter.recyclerAdapter.hasHeader() ? 1 : 0);
        FightGroupItem data = (FightGroupItem) adapter.recyclerAdapter.getItem(position);
        ItemNavigator.openItemDetail(adapter.fragment.getActivity(), data.mIId);

        Map map = new HashMap();
        map.put("page_name", "支付完成页面");
        map.put("item_id", data.mIId);
        adapter.fragment.analyse("支付完成页_更多好团_点击", map);
    }
}
