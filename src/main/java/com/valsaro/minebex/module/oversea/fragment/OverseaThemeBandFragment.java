/*
 * Shows a four-column grid of band ads. onCreate parses the list and a category from the
 * arguments, and onCreateView hands both to a BrandBandAdapter bound to a MeasuredGridView.
 */
package com.valsaro.minebex.module.oversea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.R;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.module.oversea.adapter.BrandBandAdapter;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.views.MeasuredGridView;

import java.util.ArrayList;
import java.util.List;

public class OverseaThemeBandFragment extends BaseMinebexFragment{
	private List<Ads> bands = new ArrayList<Ads>();
	private BrandBandAdapter brandAdapter;
	private MeasuredGridView gridView;
	private String category;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() must be non-null and carry the "theme_band_list" JSON; the parsed list
		// replaces any list set earlier.
		bands = (List<Ads>) JsonUtils.fromJsonType(getArguments().getString("theme_band_list"),
				new OverseaThemeBandFragment$1(this).getType());

        category = getArguments().getString("theme_band_cat");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_theme_band,container, false);
		brandAdapter = new BrandBandAdapter(getActivity(), bands);
        brandAdapter.setCategory(category);

        gridView = (MeasuredGridView) rootView.findViewById(R.id.gv_brand);
		gridView.setAdapter(brandAdapter);
		gridView.setNumColumns(4);
		brandAdapter.setLayoutType(1);
		// The refresh follows setLayoutType, so the grid draws with that layout type.
		brandAdapter.notifyDataSetChanged();

		return rootView;
	}

	/**
	 * Null or empty lists are ignored and the current list is kept. Because onCreate overwrites
	 * bands and onCreateView passes them to the adapter, a list set here is shown only if it is
	 * set between those two calls.
	 */
	public void setBands(List<Ads> bands) {
		if (bands == null || bands.isEmpty())
			return;
		this.bands = bands;
	}
}
