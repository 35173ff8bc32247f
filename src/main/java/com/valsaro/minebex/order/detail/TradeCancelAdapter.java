/*
 * Shows a single-choice list of cancellation reasons, each with a radio button, and tracks the
 * chosen row in selectedPosition. Clicking either the radio button or the whole row clears every
 * flag in checkedStates, marks the clicked position, and redraws the list. getView then sets each
 * radio button from the map. Position 0 starts selected when the list has items.
 */
package com.valsaro.minebex.order.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

import java.util.HashMap;
import java.util.List;

public class TradeCancelAdapter extends BaseAdapter {

    private List<String> items;
    private Context context;
    /**
     * Keys are positions written as strings, for example "2". Entries are added lazily as rows are
     * drawn or clicked, so the map holds only positions already seen.
     */
    HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();
    /**
     * Starts at 0 even for an empty list, so getSelectedPosition returns 0 in that case too.
     */
    private int selectedPosition = 0;

    public TradeCancelAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        // items must be non-null here. An empty list leaves no row pre-checked.
        if (items.size() > 0) {
            checkedStates.put(String.valueOf(selectedPosition), true);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TradeCancelViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trade_cancel_item_layout, null);
            viewHolder = new TradeCancelViewHolder();
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.search_user_list_item);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.search_user_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TradeCancelViewHolder) convertView.getTag();
        }
        // The radio button is looked up on every call and stored into the holder, so the row click
        // listener below can reach the current button.
        final RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radio_btn);
        viewHolder.radioButton = radioButton;

        viewHolder.nameView.setText(items.get(position));

        // 设置监听
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String key : checkedStates.keySet()) {
                    checkedStates.put(key, false);
                }
                // Reads the button's state after the click. A RadioButton click never unchecks
                // itself, so this stores true.
                checkedStates.put(String.valueOf(position), radioButton.isChecked());
                selectedPosition = position;
                notifyDataSetChanged();//更新ListView
            }
        });

        final TradeCancelViewHolder holderRef = viewHolder;
        holderRef.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the button immediately. The redraw then reapplies every row's state from
                // the map.
                holderRef.radioButton.setChecked(true);
                for (String key : checkedStates.keySet()) {
                    checkedStates.put(key, false);
                }
                checkedStates.put(String.valueOf(position), true);
                selectedPosition = position;
                notifyDataSetChanged();//更新ListView
            }
        });

        //已选中，
        boolean res = false;
        // A missing key counts as unchecked and is stored as false, so the clearing loops in both
        // listeners also reach it later.
        if (checkedStates.get(String.valueOf(position)) == null || checkedStates.get(String.valueOf(position)) == false) {
            res = false;
            checkedStates.put(String.valueOf(position), false);
        } else {
            res = true;
        }
        // Setting the state in code does not fire the click listeners above, so binding cannot
        // trigger another redraw.
        viewHolder.radioButton.setChecked(res);

        return convertView;
    }

    public static class TradeCancelViewHolder {
        TextView nameView;
        RelativeLayout itemLayout;
        RadioButton radioButton;
    }
}
