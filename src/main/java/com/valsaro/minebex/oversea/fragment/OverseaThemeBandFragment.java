/*
 * Shows a four-column grid of brand ads decoded from the fragment arguments. onCreate parses the
 * theme_band_list JSON into ads and reads the category and filter strings. onCreateView binds the
 * ads to a StandardBrandsAdapter on a MeasuredGridView.
 */
package com.valsaro.minebex.oversea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.adapter.StandardBrandsAdapter;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.views.MeasuredGridView;

import java.util.ArrayList;
import java.util.List;

@PageAnalyse
public class OverseaThemeBandFragment extends BaseFragment {
    private StandardBrandsAdapter adapter;

    public List<Ads> ads = new ArrayList<>();

    private MeasuredGridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are required, because getArguments() is dereferenced with no null check.
        // The parsed list replaces the empty list that ads starts with.
        ads = (List<Ads>) GsonUtils.fromJson(getArguments().getString("theme_band_list"),
                new TypeToken<ArrayList<Ads>>() {
                }.getType());
        // Category and filter are only stored; nothing else in this class reads them.
        category = getArguments().getString("theme_band_cat");
        filter = getArguments().getString("theme_band_filter");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.oversea_fragment_theme_band, container, false);
        adapter = new StandardBrandsAdapter(getActivity(),ads);
        gridView = (MeasuredGridView) mFragmentView.findViewById(R.id.gv_brand);
        gridView.setAdapter(adapter);
        // The column count is set in code, so any value in the layout is overridden by four.
        gridView.setNumColumns(4);
        adapter.notifyDataSetChanged();
        return mFragmentView;
    }

    private String category;
    private String filter;
}
