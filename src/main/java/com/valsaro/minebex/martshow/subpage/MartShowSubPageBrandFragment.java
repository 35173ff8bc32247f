/*
 * Shows a list of MartShow brands in a three-column grid. onCreate parses the list from the
 * "theme_band_list" argument as JSON. onCreateView then hands whatever themeList holds at that
 * moment to a new MartShowBrandRecyclerAdapter.
 */
package com.valsaro.minebex.martshow.subpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.subpage.adapter.MartShowBrandRecyclerAdapter;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.views.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MartShowSubPageBrandFragment extends BaseFragment {
    private NoScrollRecyclerView recyclerView;
    private List<MartShow> themeList = new ArrayList<>();
    private MartShowBrandRecyclerAdapter brandAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry the theme_band_list string. The result replaces the initial
        // empty list, so themeList becomes whatever GsonUtils.fromJson4 returns for that string.
        themeList = (List<MartShow>) GsonUtils.fromJson4(getArguments().getString("theme_band_list"), new TypeToken<ArrayList<MartShow>>() {
        }.getType());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.martshow_subpage_item_brand, container, false);
        recyclerView = (NoScrollRecyclerView)mFragmentView.findViewById(R.id.nrc_brand_item);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        brandAdapter = new MartShowBrandRecyclerAdapter(getActivity() , themeList);
        recyclerView.setAdapter(brandAdapter);
        return mFragmentView;
    }
    /**
     * A null or empty list is ignored, and the adapter is never notified. A new list therefore
     * reaches the grid only if it is set after onCreate, which overwrites the field, and before
     * onCreateView hands the field to the adapter.
     */
    public final void setThemeList(List<MartShow> themeList) {
        if(themeList!=null && !themeList.isEmpty()){
            this.themeList = themeList;
        }
    }
}
