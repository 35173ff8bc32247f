/*
 * Wraps one RecyclerView row that shows a ComboTitleView. create inflates the row layout, and the
 * private constructor has ButterKnife fill mComboTitleView from that row.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.bizview.view.ComboTitleView;
import com.valsaro.minebex.martshow.R;

public class ComboTitleHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.new_brand_combotitle)
    public ComboTitleView mComboTitleView;

    /**
     * Inflates with attachToRoot false, so the parent supplies layout params but RecyclerView, not
     * this call, adds the row to the parent.
     */
    public static ComboTitleHolder create(Context context, ViewGroup parent) {
        return new ComboTitleHolder(LayoutInflater.from(context).inflate(R.layout.new_brand_item_combo_title, parent, false));
    }

    private ComboTitleHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
