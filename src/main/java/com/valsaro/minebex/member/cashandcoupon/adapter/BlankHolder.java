/*
 * Holds a blank list-item view. Instances come only from create, since the constructor is private;
 * create inflates the layout against the parent without attaching it.
 */
package com.valsaro.minebex.member.cashandcoupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.member.R;

public class BlankHolder extends RecyclerView.ViewHolder {

    public static BlankHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.member_cash_or_coupon_item_blank, parent, false);
        return new BlankHolder(view);
    }

    private BlankHolder(View itemView) {
        super(itemView);
    }
}
