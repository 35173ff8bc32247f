/*
 * Single-choice list of after-sale options, where each row shows a title, an optional description
 * and a radio button. Tapping either the radio button or the row clears every entry in checkedMap
 * and marks that position. It then stores selectedPosition, redraws the list and reports the
 * position to the OnSelectListener. getView restores each row's radio state from checkedMap,
 * adding a false entry for any position it has not seen before.
 */
package com.valsaro.minebex.mine.aftersale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;

import java.util.HashMap;
import java.util.List;

public class AfterSaleSelectorAdapter extends BaseAdapter {

    private Context context;
    private List<String> titles;
    private List<String> descriptions;
    private OnSelectListener listener;
    /**
     * Maps positions, as strings ("0", "1", …), to checked state. Because each click clears every
     * entry first, at most one value is true.
     */
    HashMap<String, Boolean> checkedMap = new HashMap<>();
    /**
     * The radio state shown in rows comes from checkedMap, not from this field.
     */
    private int selectedPosition=0;

    public AfterSaleSelectorAdapter(Context context, List<String> titles, List<String> descriptions,
                                    OnSelectListener listener) {
        super();
        this.context = context;
        this.titles = titles;
        this.descriptions = descriptions;
        this.listener=listener;
    }

    @Override
    public int getCount() {
        // Row count follows titles; descriptions may be shorter.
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

    public static class ViewHolder {

        RelativeLayout itemLayout;
        TextView nameView;
        TextView descView;
        RadioButton radioButton;
    }

    public interface OnSelectListener {
        void onItemSelected(int position);
    }

    @Override
    public View getView(final int pos, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.aftersale_select_item_layout, null);
            holder=new ViewHolder();
            holder.itemLayout=(RelativeLayout) convertView.findViewById(R.id.search_user_list_item);
            holder.nameView = (TextView) convertView.findViewById(R.id.search_user_name);
            holder.descView = (TextView) convertView.findViewById(R.id.search_user_name_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The radio button is looked up on every call and stored in the holder here, because the
        // creation branch above does not fill it.
        final RadioButton radioButton=holder.radioButton= (RadioButton) convertView.findViewById(R.id.radio_btn);
        holder.nameView.setText(titles.get(pos));
        // Positions with no matching description skip setText.
        if(pos >= 0 && pos < descriptions.size()){
            holder.descView.setText(descriptions.get(pos));
        }
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String d : checkedMap.keySet()) {
                    checkedMap.put(d, false);
                }
                // A RadioButton has already toggled to checked when its click listener runs, so
                // this normally stores true.
                checkedMap.put(String.valueOf(pos),
                        radioButton.isChecked() ? true : false);
                selectedPosition = pos;
                // Redrawing makes every visible row re-read checkedMap, so the previously checked
                // row's radio button is cleared.
                notifyDataSetChanged();
                if(listener!=null){
                    listener.onItemSelected(pos);
                }
            }
        });

        final ViewHolder clickHolder = holder;
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A tap anywhere on the row checks its radio button directly, then applies the
                // same clear-and-mark update as a tap on the button.
                clickHolder.radioButton.setChecked(true);
                clickHolder.radioButton.invalidate();
                for (String d : checkedMap.keySet()) {
                    checkedMap.put(d, false);
                }
                checkedMap.put(String.valueOf(pos), true);
                selectedPosition = pos;
                notifyDataSetChanged();
                if(listener!=null){
                    listener.onItemSelected(pos);
                }
            }
        });

        // The null check avoids unboxing a missing Boolean. For example, with {"0": true},
        // position 1 is absent, so it is stored as false and shown unchecked.
        if (checkedMap.get(String.valueOf(pos)) != null && checkedMap.get(String.valueOf(pos))) {
            holder.radioButton.setChecked(true);
        } else {
            checkedMap.put(String.valueOf(pos), false);
            holder.radioButton.setChecked(false);
        }

        return convertView;
    }

}
