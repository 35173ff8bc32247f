/*
 * Shows a fixed no-results message in an EmptyView inflated from shop_fragment_empty; it reads no
 * arguments and holds no state.
 */
package com.valsaro.minebex.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.views.EmptyView;

public class ShopSearchEmptyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated against container without attaching it, which leaves the attach
        // step to the fragment manager.
        View view = inflater.inflate(R.layout.shop_fragment_empty, container, false);
        EmptyView emptyView = (EmptyView) view.findViewById(R.id.empty_view);
        emptyView.resetAsEmpty("暂无搜索结果", -1, null);
        return view;
    }
}
