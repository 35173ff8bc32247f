/*
 * Shows a single-choice list of titles with optional descriptions and a radio button on each row.
 * The choice is kept in checkedStates, keyed by the position as a string, rather than read from
 * the recycled radio views. Tapping either the radio button or the row sets every known key to
 * false, marks the tapped position, refreshes the list and tells the listener. On each bind,
 * getView restores the radio's checked state from the map.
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

import com.valsaro.minebex.beibeiapp.R;

import java.util.HashMap;
import java.util.List;

public class ServiceSelectAdapter extends BaseAdapter {
	/**
	 * A missing key or a false value both mean unchecked. After any tap, only the tapped position
	 * can be true.
	 */
	HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();
	private List<String> titles, descriptions;
	private Context context;
	/**
	 * Holds the position of the last tap.
	 */
	private int selectedPosition = 0;//当前选中的位置
    /**
     * 选项点击事件
     */
    private OnSelectListener listener;
	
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
    public static class SelectItemViewHolder {
    	RelativeLayout rowContainer;
    	TextView titleText;
    	TextView descText;
    	RadioButton radioButton;
    }

    public ServiceSelectAdapter(Context context, List<String> titles, List<String> descs, OnSelectListener listener) {
    	this.context = context;
    	this.titles = titles;
        this.descriptions = descs;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SelectItemViewHolder holder;

        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.aftersale_select_item_layout, null);
        	holder = new SelectItemViewHolder();
            holder.rowContainer = (RelativeLayout) convertView.findViewById(R.id.search_user_list_item);
            holder.titleText = (TextView) convertView.findViewById(R.id.search_user_name);
            holder.descText = (TextView) convertView.findViewById(R.id.search_user_name_desc);
            convertView.setTag(holder);
        } else
            holder = (SelectItemViewHolder) convertView.getTag();

        // The radio button is looked up on every bind and stored in the holder. The final local
        // lets the click listener read its state after the tap.
        final RadioButton radioButton = holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_btn);
        holder.titleText.setText(titles.get(position));
        // Descriptions may be fewer than titles. Only positions inside the description list get a
        // description set.
        if(position >=0 && position < descriptions.size())
            holder.descText.setText(descriptions.get(position));
       
        holder.radioButton.setOnClickListener(new View.OnClickListener() {

			@Override
        	public void onClick(View v) {
        		// Clears every position already in the map before marking the tapped one. The
        		// tapped entry stores the radio's checked state as it is after the tap.
        		for (String key : checkedStates.keySet()) {
    				checkedStates.put(key, false);
				}
        		checkedStates.put(String.valueOf(position), radioButton.isChecked());
        		selectedPosition = position;
                // Re-binds the visible rows so the other radios pick up their cleared state from
                // the map.
                notifyDataSetChanged();
                if (ServiceSelectAdapter.this.listener != null)
                    ServiceSelectAdapter.this.listener.onSelected(position);
        	}
        });
        final SelectItemViewHolder finalHolder = holder;
        holder.rowContainer.setOnClickListener(new View.OnClickListener() {

            @Override
        	public void onClick(View v) {
        		// A row tap checks its radio straight away so the change shows before the refresh.
        		finalHolder.radioButton.setChecked(true);
        		finalHolder.radioButton.invalidate();
        		for (String key : checkedStates.keySet()) {
    				checkedStates.put(key, false);
				}
        		checkedStates.put(String.valueOf(position), true);
        		selectedPosition = position;
        		notifyDataSetChanged();
                if (ServiceSelectAdapter.this.listener != null) {
                    ServiceSelectAdapter.this.listener.onSelected(position);
                }
        	}
        });
        final boolean isChecked;
        // Each position seen unchecked is stored as false, so the reset loops in the click
        // handlers also cover it.
        if(checkedStates.get(String.valueOf(position)) == null || !checkedStates.get(String.valueOf(position))) {
            checkedStates.put(String.valueOf(position), false);
            isChecked = false;
        } else {
            isChecked = true;
        }

        holder.radioButton.setChecked(isChecked);
        return convertView;
    }

    public interface OnSelectListener {
        public void onSelected(int index);
    }
	    
}
