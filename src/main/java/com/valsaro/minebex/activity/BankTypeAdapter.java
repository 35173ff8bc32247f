/*
 * List adapter that shows one bank name per row and reuses rows through a ViewHolder. Each row's
 * click listener captures that row's BankType and ends the selection.
 */
package com.valsaro.minebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.model.BankType;
import com.valsaro.minebex.utils.PrefUtils;

import java.util.List;

/**
 * One bank list page of BankTypeSelectorActivity. Tapping a bank hands it back to the caller as
 * "bank_type", keeps it as JSON under "pref_tenpay_bank" for the next payment and closes the
 * selector.
 */
class BankTypeAdapter extends BaseListAdapter<BankType> {

    private final BankTypeSelectorActivity selector;

    BankTypeAdapter(Activity activity, BankTypeSelectorActivity selector, List<BankType> data) {
        super(activity, data);
        this.selector = selector;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and their views cached in the tag. Recycled rows reuse the cached
        // views instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_bank, parent, false);
            holder = new ViewHolder();
            holder.logoView = (ImageView) convertView.findViewById(R.id.img_bank_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BankType bankType = mData.get(position);
        // The logo is always hidden, so only the description text shows.
        holder.logoView.setVisibility(View.GONE);
        holder.nameView.setText(bankType.mDesc);
        // The listener is set again on every bind, because a recycled row would otherwise keep the
        // listener and BankType of the position it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                data.putExtra("bank_type", bankType);
                // The result must be set before finish so that the caller receives it with
                // RESULT_OK.
                selector.setResult(Activity.RESULT_OK, data);
                PrefUtils.putString(selector, "pref_tenpay_bank", bankType.toJsonString());
                selector.finish();
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView logoView;
        TextView nameView;
    }
}
