/*
 * Shows a list of cancel-reason strings as single-choice rows with radio buttons. The selection is
 * kept in checkedMap, keyed by row position as a String, and in selectedIndex. Clicking a row or
 * its radio button clears every map entry, marks the clicked position, records it in selectedIndex
 * and calls notifyDataSetChanged. That makes getView redraw each visible row's check state from
 * the map. The first row starts out selected when the list is non-empty.
 */
package com.valsaro.minebex.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;

import java.util.HashMap;
import java.util.List;

public final class CancelReasonAdapter extends BaseAdapter {

    private List<String> reasons;
    private Context context;
    /**
     * Position of the last chosen reason, read by callers; it starts at 0 to match the initial
     * checkedMap entry.
     */
    public int selectedIndex = 0;

    HashMap<String, Boolean> checkedMap = new HashMap<>();

    public static final class CancelReasonViewHolder {
        TextView nameText;
        RelativeLayout itemLayout;
        RadioButton radioButton;
    }

    public CancelReasonAdapter(Context context, List<String> data) {
        this.context = context;
        this.reasons = data;

        // Marks position 0 as checked only when there is at least one reason; data must be
        // non-null because size() is called on it.
        if (data.size() > 0) {
            checkedMap.put(String.valueOf(selectedIndex), true);
        }
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CancelReasonViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trade_cancel_item_layout, null);
            holder = new CancelReasonViewHolder();
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.search_user_list_item);
            holder.nameText = (TextView) convertView.findViewById(R.id.search_user_name);
            convertView.setTag(holder);
        } else {
            holder = (CancelReasonViewHolder) convertView.getTag();
        }
        // The radio button is looked up on every bind rather than at inflation, so
        // holder.radioButton is set before the listeners below use it.
        final RadioButton radioButton = holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_btn);
        holder.nameText.setText(reasons.get(position));
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String key : checkedMap.keySet()) {
                    checkedMap.put(key, false);
                }
                // Stores the button's own checked state, which a click on an unchecked radio
                // button has just turned on.
                checkedMap.put(String.valueOf(position), radioButton.isChecked());
                selectedIndex = position;

                notifyDataSetChanged();

            }
        });

        // Captured as final so the anonymous listener can reach this row's radio button.
        final CancelReasonViewHolder itemHolder = holder;
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemHolder.radioButton.setChecked(true);
                for (String key : checkedMap.keySet()) {
                    checkedMap.put(key, false);
                }
                checkedMap.put(String.valueOf(position), true);
                selectedIndex = position;

                notifyDataSetChanged();


            }
        });
        // A row without a true entry is given an explicit false, so a recycled view never keeps a
        // check left over from another position.
        if (checkedMap.get(String.valueOf(position)) != null && checkedMap.get(String.valueOf(position)))
            holder.radioButton.setChecked(true);
        else {
            checkedMap.put(String.valueOf(position), false);
            holder.radioButton.setChecked(false);
        }

        return convertView;
    }
}
