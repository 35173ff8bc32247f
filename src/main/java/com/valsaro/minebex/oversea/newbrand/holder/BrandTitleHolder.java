/*
 * Section title row holder with one title text and one icon, both set by its binding class from
 * the item view.
 */
package com.valsaro.minebex.oversea.newbrand.holder;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.valsaro.minebex.oversea.R;

public class BrandTitleHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_steal_in_today_title)
    TextView mTvTitle;
    @BindView(R.id.icon)
    ImageView mIvIcon;

    protected BrandTitleHolder() {
        super(null);
    }
}
