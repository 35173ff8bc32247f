/*
 * View holder for a price-sort filter cell: it keeps the view callback that its click handler uses
 * for toasts, and it sizes its item view to the shared per-cell width before binding the label and
 * the ascending and descending price images.
 */
package com.valsaro.minebex.oversea.newbrand.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.newbrand.NewBrandCounter;
import com.valsaro.minebex.oversea.newbrand.NewBrandContract;

public class FilterTypeTwoHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_sort_hot_label)
    public TextView mTvDesc;

    @BindView(R.id.img_sort_asc_price)
    public ImageView mIvAsc;
    @BindView(R.id.img_sort_desc_price)
    public ImageView mIvDesc;

    NewBrandContract.NewBrandView listener;

    public FilterTypeTwoHolder(View itemView, NewBrandContract.NewBrandView listener) {
        super(itemView);
        this.listener = listener;
        // NewBrandCounter.count is the screen width divided by the filter count, set in
        // BrandFilterItemViewProvider before notifyDataSetChanged, so cells built after that
        // refresh share the row equally.
        itemView.getLayoutParams().width = NewBrandCounter.count;
        ButterKnife.bind(this, itemView);
    }

}
