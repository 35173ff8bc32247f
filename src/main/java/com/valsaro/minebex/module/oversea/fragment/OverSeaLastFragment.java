/*
 * Reuses the parent oversea list screen with an OverseaLastAdapter, shows no top ads, does nothing
 * when data refreshes, and adds the view from createHeaderView straight onto the list. Request
 * setup is inherited unchanged.
 */
package com.valsaro.minebex.module.oversea.fragment;

import com.valsaro.minebex.R;
import com.valsaro.minebex.module.oversea.adapter.OverseaAdapter;
import com.valsaro.minebex.module.oversea.adapter.OverseaLastAdapter;
import com.valsaro.minebex.module.oversea.request.GetOverseaListRequest;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.ArrayList;

public class OverSeaLastFragment extends OverseaTodayFragment {
    @Override
    protected GetOverseaListRequest clearInjectedFields() {
        return super.clearInjectedFields();
    }

    @Override
    protected OverseaAdapter createAdapter() {
        return new OverseaLastAdapter(getActivity(), new ArrayList<>());
    }

    @Override
    protected void showAds(){
        // do nothing
    }

    @Override
    protected void onDataRefresh() {
    }

    @Override
    protected void addListHeader() {
        listView.addHeaderView(createHeaderView());
    }

    @Override
    public void initBackToTop() {
        // The back-to-top button is only looked up here; this override does not attach it to any
        // list.
        backToTopButton = (BackToTopButton) findInRootView(R.id.back_top);
    }


}
