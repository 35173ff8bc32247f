/*
 * Shows a fixed set of recommended destination items in a three-column grid. The items arrive as a
 * JSON string in the fragment arguments and are parsed in onCreate. Because onCreate runs before
 * onCreateView, the parsed list is ready when the adapter is built.
 */
package com.valsaro.minebex.family.home.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.analyse.annotation.AnalysePage;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.adapter.FamilyDestinationAdapter;
import com.valsaro.minebex.family.home.modle.HomeDataResult;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.views.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 子页签
 */
@AnalysePage
public class FamilyDestinationPageFragment extends BaseFragment {

    private NoScrollRecyclerView productRecycler;
    private FamilyDestinationAdapter destinationAdapter;
    /**
     * Starts empty and is replaced by the parsed list in onCreate.
     */
    private List<HomeDataResult.DestinationRecomed.RecomendTravelItem> destinationItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getArguments().getString("theme_destination_product_list");
        // The anonymous TypeToken keeps the generic element type, so Gson builds a list of
        // RecomendTravelItem objects rather than untyped maps.
        destinationItems = JsonUtils.fromJsonType(data,
                new TypeToken<ArrayList<HomeDataResult.DestinationRecomed.RecomendTravelItem>>() {
                }.getType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in the base class's mFragmentView and returned.
        mFragmentView = inflater.inflate(R.layout.family_layout_home_destination_page, container, false);
        productRecycler = (NoScrollRecyclerView) mFragmentView.findViewById(R.id.nrc_product_item);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productRecycler.setLayoutManager(gridLayoutManager);
        // Only the second spacing value is set, 4.5dp converted to pixels; the other three are 0.
        productRecycler.addItemDecoration(new GridSpacingDecoration(0, FamilyViewUtils.dip2px(4.5f), 0, 0));
        // The adapter receives the list parsed in onCreate, which is never reloaded after that.
        destinationAdapter = new FamilyDestinationAdapter(getActivity(), destinationItems);
        productRecycler.setAdapter(destinationAdapter);
        return mFragmentView;
    }
}
