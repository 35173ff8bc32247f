/*
 * Shows a grid of other brands for one category, four per row with a spacing of 3 between cells.
 * onCreate reads the category and uses Gson to parse the brand_list argument from JSON into
 * brandList. onCreateView hands that list and the category to BrandAdapter3.
 */
package com.valsaro.minebex.oversea.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.oversea.adapter.BrandAdapter3;
import com.valsaro.minebex.oversea.model.OverseaOtherBrand;
import com.valsaro.minebex.recyclerview.UnLimitGridLayoutManager;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class OverseaOtherBrandFragment extends BaseFragment {

    private List<OverseaOtherBrand> brandList = new ArrayList<OverseaOtherBrand>();
    private RecyclerView mRecyclerView;
    private BrandAdapter3 mAdapter;
    private String category;

    @SuppressWarnings({"deprecation", "unchecked"})
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // getArguments() must be set before onCreate; brand_list holds a JSON array of
        // OverseaOtherBrand.
        category = getArguments().getString("cat");
        // Replaces whatever setBrandList stored earlier, so a list set before onCreate does not
        // survive.
        brandList = (List<OverseaOtherBrand>) JsonUtils.fromJsonType(getArguments().getString("brand_list"),
                new TypeToken<ArrayList<OverseaOtherBrand>>() {
                }.getType());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.oversea_other_brand_recyclerview, container, false);
        mRecyclerView = (RecyclerView) mFragmentView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new UnLimitGridLayoutManager(getContext(), 4));
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(3));
        mAdapter = new BrandAdapter3(getContext(), brandList, category);
        mRecyclerView.setAdapter(mAdapter);
        return mFragmentView;
    }

    /**
     * Ignores null or empty lists. The adapter keeps the list it got in onCreateView, so a new
     * list here reaches the screen only through a later onCreateView.
     */
    public void setBrandList(List<OverseaOtherBrand> brandList) {
        if (brandList != null && !brandList.isEmpty()) {
            this.brandList = brandList;
        }
    }
}
