/*
 * Drives the home ads list by passing most of its work to BizHolderFactory. The factory assigns
 * view types, creates holders and binds them. Two cases are handled here instead: models of type
 * "type_activities_ad" get view type 1 and a BuyTripleHeadAdsViewHolder, and factory view type
 * 268435464 gets a BuyTripleIconViewHolder with a size parameter of 5. Binding goes through the
 * factory for every row, these two included.
 */
package com.valsaro.minebex.discovery.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.AutumnManager;
import com.valsaro.minebex.bizview.factory.BizHolderFactory;
import com.valsaro.minebex.bizview.holder.AutumnHolder;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.discovery.adapter.holder.BuyTripleHeadAdsViewHolder;
import com.valsaro.minebex.discovery.adapter.holder.BuyTripleIconViewHolder;
import com.valsaro.minebex.discovery.model.DiscoveryAdsItemModel;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiscoveryHomeAdsAdapter extends PageRecyclerViewAdapter<DiscoveryAdsItemModel> {

    /**
     * Extra holder parameters keyed by holder class and given to the factory on each create; it
     * holds only the AutumnHolder entry with the AutumnManager.
     */
    private final Map<Class, Map<String, Object>> holderParams = new HashMap<>();

    /**
     * The AutumnManager is stored once under "key_autumn_instance" for AutumnHolder.
     */
    public DiscoveryHomeAdsAdapter(Fragment fragment, AutumnManager autumnInstance) {
        super(fragment, new ArrayList<DiscoveryAdsItemModel>());
        Map<String, Object> tempParams = new HashMap<>();
        tempParams.put("key_autumn_instance", autumnInstance);
        holderParams.put(AutumnHolder.class,tempParams);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // View type 1 comes only from the "type_activities_ad" check in getItemViewType2.
        if(viewType == 1){
            return BuyTripleHeadAdsViewHolder.create(parent.getContext());
        }else if(viewType == 268435464){
            Map<String,Object> params = new HashMap<>();
            params.put("key_for_size",5);
            return BuyTripleIconViewHolder.create(parent.getContext(),parent,params);
        }
        return BizHolderFactory.createViewHolder(parent, viewType, holderParams);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
       // Every row, including the two special holders, is bound by the factory with its model and
       // position.
       BizModel model = getItem(position);
       BizHolderFactory.bindViewHolder(holder,model,position);
    }

    @Override
    public final int getItemViewType2(int position) {
        BizModel model = getItem(position);
        // The model's type must be non-null; equals is called on it directly.
        if(model.type.equals("type_activities_ad")){
            return 1;
        }
        return BizHolderFactory.getViewType(model);
    }
}
