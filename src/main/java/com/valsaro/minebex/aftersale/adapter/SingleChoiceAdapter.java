/*
 * Shows a radio-button list built from parallel lists of titles and descriptions, keeping at most
 * one row checked and telling a listener which position was picked. Check state lives in
 * selectedStates, keyed by the position as a string, rather than in the recycled views; getView
 * reads it back into each radio button. Clicking either the radio button or the whole row clears
 * every stored state, marks the clicked position and calls notifyDataSetChanged so the visible
 * rows redraw. The row count comes from titles.
 */
package com.valsaro.minebex.aftersale.adapter;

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

public final class SingleChoiceAdapter extends BaseAdapter {
    /**
     * Maps a position string to its checked flag. Entries are added as rows are bound, so a
     * position with no entry counts as unchecked.
     */
    HashMap<String, Boolean> selectedStates = new HashMap<>();
    private Context context;
    private List<String> titles;
    private List<String> descriptions;
    private int selectedPosition = 0;
    private OnItemCheckedListener listener;

    public SingleChoiceAdapter(Context context, List<String> titles, List<String> descriptions,
                               OnItemCheckedListener listener) {
        this.context = context;
        this.titles = titles;
        this.descriptions = descriptions;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        final RadioButton radioButton;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.aftersale_select_item_layout, null);
            holder = new ViewHolder();
            holder.itemContainer = (RelativeLayout) convertView.findViewById(R.id.search_user_list_item);
            holder.titleView = (TextView) convertView.findViewById(R.id.search_user_name);
            holder.descView = (TextView) convertView.findViewById(R.id.search_user_name_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Looked up on every bind rather than only on inflation; the local copy is what the radio
        // click listener below reads.
        radioButton = (RadioButton) convertView.findViewById(R.id.radio_btn);
        holder.radioButton = radioButton;

        holder.titleView.setText(titles.get(position));

        // descriptions may be shorter than titles; positions past its end skip setting the
        // description.
        if (position >= 0 && position < descriptions.size()) {
            holder.descView.setText(descriptions.get(position));
        }

        holder.radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every key is reset before one is set, so a single true entry remains: picking 1
                // and then 3 leaves {"1": false, "3": true}.
                for (final String key : selectedStates.keySet()) {
                    selectedStates.put(key, false);
                }
                // A clicked RadioButton is already checked, so this stores true.
                selectedStates.put(String.valueOf(position), radioButton.isChecked());
                selectedPosition = position;
                notifyDataSetChanged();

                if (SingleChoiceAdapter.this.listener != null) {
                    SingleChoiceAdapter.this.listener.onItemChecked(position);// 告诉外面那个被选中
                }
            }
        });

        holder.itemContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A row click doesn't pass through the radio button, so it checks the button and
                // stores true explicitly.
                holder.radioButton.setChecked(true);
                holder.radioButton.invalidate();
                for (final String key : selectedStates.keySet()) {
                    selectedStates.put(key, false);
                }
                selectedStates.put(String.valueOf(position), true);// hash map 更新位置
                selectedPosition = position;
                notifyDataSetChanged();
                if (SingleChoiceAdapter.this.listener != null) {
                    SingleChoiceAdapter.this.listener.onItemChecked(position);// 告诉外面那个被选中
                }
            }
        });

        // A missing or false entry reads as unchecked and is written back as false, so every bound
        // position gets a key that later clicks can reset.
        boolean res = false;
        if (selectedStates.get(String.valueOf(position)) == null
                || !selectedStates.get(String.valueOf(position))) {
            res = false;
            selectedStates.put(String.valueOf(position), false);
        } else {
            res = true;
        }
        holder.radioButton.setChecked(res);
        return convertView;
    }

    public interface OnItemCheckedListener {
        void onItemChecked(int position);
    }

    /**
     * Holds the row's views; radioButton is refreshed on every bind instead of when the row is
     * inflated.
     */
    public static final class ViewHolder {
        RelativeLayout itemContainer;
        TextView titleView;
        TextView descView;
        RadioButton radioButton;
    }
}
