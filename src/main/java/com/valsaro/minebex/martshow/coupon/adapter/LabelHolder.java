/*
 * Holds a label row inflated from martshow_label_item, with its single title view bound by
 * ButterKnife. Instances come only from createHolder, because the constructor is private.
 */
package com.valsaro.minebex.martshow.coupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.R2;

public final class LabelHolder extends RecyclerView.ViewHolder {

    @BindView(R2.id.tv_label)
    TextView mTvLabel;

    private LabelHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static LabelHolder createHolder(Context ctx, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater
                .from(ctx);
        // Inflated without attaching, so RecyclerView can add the view itself.
        View view = layoutInflater.inflate(
                R.layout.martshow_label_item,
                parent, false);
        LabelHolder sh = new LabelHolder(view);
        return sh;
    }
}
