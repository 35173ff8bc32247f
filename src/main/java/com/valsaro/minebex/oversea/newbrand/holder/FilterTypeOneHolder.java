package com.valsaro.minebex.oversea.newbrand.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.newbrand.NewBrandContract;
import com.valsaro.minebex.oversea.newbrand.NewBrandCounter;

public class FilterTypeOneHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_sort_all_label_in)
    public TextView mTvDesc;

    /**
     * Kept so that the click listener can show a toast through it.
     */
    NewBrandContract.NewBrandView host;

    public FilterTypeOneHolder(View itemView, NewBrandContract.NewBrandView host) {
        super(itemView);
        this.host = host;
        // itemView must already have layout params, because its width is set here to
        // NewBrandCounter.count before the views are bound.
        itemView.getLayoutParams().width = NewBrandCounter.count;

        ButterKnife.bind(this, itemView);
    }
}
