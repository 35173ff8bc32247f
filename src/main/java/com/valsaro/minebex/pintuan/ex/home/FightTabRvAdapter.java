/*
 * Maps each fight item's type string to a view type and lets a grid give item cards one span each.
 * Four known type strings get fixed types 1 to 4 with their own holders. Every other item takes
 * its type and holder from BizHolderFactory, which receives holderConfigs so that AutumnHolder
 * holders can reach the AutumnManager. Every position, the four fixed types included, is bound
 * through BizHolderFactory.bindViewHolder.
 */
package com.valsaro.minebex.pintuan.ex.home;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.AutumnManager;
import com.valsaro.minebex.bizview.factory.BizHolderFactory;
import com.valsaro.minebex.bizview.holder.AutumnHolder;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.pintuan.ex.home.holder.FightAdItemsHolder;
import com.valsaro.minebex.pintuan.ex.home.holder.FightHotItemsHolder;
import com.valsaro.minebex.pintuan.ex.home.holder.FightItemHolder;
import com.valsaro.minebex.pintuan.ex.home.holder.TodaySaleItemHolder;
import com.valsaro.minebex.pintuan.ex.home.model.FightItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FightTabRvAdapter extends PageRecyclerViewAdapter<FightItemModel> {

    /**
     * Per-holder-class settings handed to BizHolderFactory when it creates holders; only
     * AutumnHolder has an entry.
     */
    private final Map<Class, Map<String, Object>> holderConfigs = new HashMap<>();

    public FightTabRvAdapter(Fragment fragment, AutumnManager autumn) {
        super(fragment, new ArrayList<FightItemModel>());
        Map<String, Object> autumnMap = new HashMap<>();
        autumnMap.put("key_autumn_instance", autumn);
        holderConfigs.put(AutumnHolder.class, autumnMap);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return TodaySaleItemHolder.createViewHolder(parent.getContext(), parent);
        }else if(viewType == 2){
            return FightAdItemsHolder.createViewHolder(parent.getContext(), parent);
        }else if (viewType == 3) {
            return FightItemHolder.createViewHolder(parent.getContext(), parent);
        }else if(viewType == 4){
           return FightHotItemsHolder.createViewHolder(parent.getContext(), parent);
        }
        return BizHolderFactory.createViewHolder(parent, viewType, holderConfigs);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Items are cast to BizModel here, so every item bound through this adapter must be one.
        BizHolderFactory.bindViewHolder(holder, (BizModel) getItem(position), position);
    }

    @Override
    public int getItemViewType2(int position) {
        FightItemModel item = getItem(position);
        if (item.type.equals("type_today_sale_item")) {
            return 1;
        }else if(item.type.equals("type_pintuan_ad_items")){
            return 2;
        }else if (item.type.equals("type_pintuan_item")){
            return 3;
        }else if(item.type.equals("type_pintuan_hot_items")){
            return 4;
        }
        return BizHolderFactory.getViewType(item);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // The lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches.
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) lm;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with 2 spans, two type 3 items share a row. An ad, hot items, any
                    // factory type, or any position whose reported type is not 3 takes both spans.
                    int itemViewType = adapter.getItemViewType(position);
                    //type_pintuan_item 占一个位置，其他占满一行
                    if(itemViewType != 3){
                        return gridManager.getSpanCount();
                    }else{
                        return 1;
                    }
                }
            });
        }
    }
}
