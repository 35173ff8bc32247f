/*
 * Shows the header of the newly-released list: today's count and a recommendation title, taken
 * from the DiscoveryNewlyDate inside a DiscoveryNewlyTopProduct.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.model.DiscoveryNewlyDate;
import com.valsaro.minebex.discovery.model.DiscoveryNewlyTopProduct;
import com.valsaro.minebex.hbcell.HBCell;

public class DiscoveryNewlyDateCell extends HBCell {
    // 顶部元素

    // 今天新品发布数
    @BindView(R.id.tv_top_num)
    TextView mTvTopNum;

    // 下次更新大牌商品
    @BindView(R.id.tv_top_time_desc)
    TextView mTvTopTimeDesc;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.discovery_layout_newly_date, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final Object toModel(Object object) {
        // There is no type check here, so any row object other than a DiscoveryNewlyTopProduct
        // throws ClassCastException.
        return ((DiscoveryNewlyTopProduct) object).mDate;
    }

    @Override
    public final void onBind(final Object data) {
        final DiscoveryNewlyDate date = (DiscoveryNewlyDate) data;

        // If the count were passed to setText as an int it would be read as a resource id, hence
        // String.valueOf.
        mTvTopNum.setText(String.valueOf(date.mTodayNewlyCount));
        mTvTopTimeDesc.setText(date.mTodayRecomTitle);
    }
}
