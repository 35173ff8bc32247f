/*
 * Variant of OverseaTodayFragment that keeps the parent's list request as it is, shows rows
 * through a MartShowAdapter, and adds the created header view to the list. It loads no top ads,
 * and its back-to-top button is only bound, not attached to the list.
 */
package com.valsaro.minebex.oversea.fragment;

import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.adapter.MartShowAdapter;
import com.valsaro.minebex.oversea.adapter.OverseaAdapter;
import com.valsaro.minebex.oversea.request.GetOverseaListRequest;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.ArrayList;

public class OverSeaLastFragment extends OverseaTodayFragment {
    @Override
    protected final GetOverseaListRequest createListRequest() {
        return super.createListRequest();
    }

    @Override
    protected final OverseaAdapter createAdapter() {
        return new MartShowAdapter(getActivity(), new ArrayList());
    }

    @Override
    protected final void addHeaderView() {
        this.listView.addHeaderView(createHeaderView());
    }

    /**
     * Left empty so this variant fetches and adds no top-ad views on refresh.
     */
    @Override
    protected final void refreshTopAds() {
    }

    @Override
    public final void initBackToTop() {
        // Only binds the button; unlike the tomorrow variant it is not attached to the list here.
        this.backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
    }
}
