/*
 * Lists search keywords with the platform's one-line row. Each row's click calls the activity's
 * search with that row's keyword.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseListAdapter;

import java.util.List;

/**
 * Recent keywords of the C2C user search, newest first. Tapping one searches it again.
 */
class HistoryAdapter extends BaseListAdapter<String> {

    private final C2CSearchActivity activity;

    HistoryAdapter(C2CSearchActivity activity, List<String> keywords) {
        super(activity, keywords);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and then reused. The text and click listener are set on every
            // bind, so a recycled row never keeps the keyword of its earlier position.
            convertView = LayoutInflater.from(mActivity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // Final so the anonymous click listener can capture the keyword of this position.
        final String keyword = mData.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(keyword);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.search(keyword);
            }
        });
        return convertView;
    }
}
