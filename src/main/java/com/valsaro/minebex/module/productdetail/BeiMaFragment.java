/*
 * Shows one page of recommended products as a three-column vertical grid. onCreate reads the
 * page's items back from a JSON string in the fragment arguments, and onCreateView hands them,
 * with the oversea flag, to a BeiMaRecommendAdapter. updateProducts can replace both values before
 * the view is built.
 */
package com.valsaro.minebex.module.productdetail;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.module.productdetail.recommend.GetBeiMaTuiJianRequest;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.views.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BeiMaFragment extends BaseFragment {

    private NoScrollRecyclerView recyclerView;

    private BeiMaRecommendAdapter adapter;

    private List<GetBeiMaTuiJianRequest.BeiMaRecommendItem> recommendItems;

    private boolean oversea;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must carry "products_list" and getArguments() must be non-null, as
        // RecommendSection's createPageFragment sets them.
        String json = getArguments().getString("products_list");
        recommendItems = (List<GetBeiMaTuiJianRequest.BeiMaRecommendItem>) JsonUtils.fromJsonType(json, new TypeToken<ArrayList<GetBeiMaTuiJianRequest.BeiMaRecommendItem>>() {}.getType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(AppResources.LayoutRes.layout_fragment_ptd_beima_recommend,container, false);
        recyclerView = (NoScrollRecyclerView)mFragmentView.findViewById(AppResources.IdRes.nrc_product_item);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setOrientation(1);
        recyclerView.addItemDecoration(new GridSpacingDecoration(12, 12, 0, 12));
        recyclerView.setLayoutManager(manager);
        // The adapter is built from whatever list and flag the fields hold at this point; a later
        // updateProducts call changes only the fields, not this adapter.
        adapter = new BeiMaRecommendAdapter(getActivity(), recommendItems, oversea);
        recyclerView.setAdapter(adapter);
        return mFragmentView;
    }

    /**
     * A null or empty list keeps the current items, while the oversea flag is overwritten on every
     * call.
     */
    public void updateProducts(List<GetBeiMaTuiJianRequest.BeiMaRecommendItem> items, boolean isOversea) {
        if(items != null && !items.isEmpty()) {
            recommendItems = items;
        }
        oversea = isOversea;
    }

}
