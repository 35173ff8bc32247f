/*
 * Shows a list of strings, each with a radio button, and keeps at most one of them checked.
 * Selection lives in two places: the checkedStates map, keyed by the position as a string, and
 * selectedPosition, which the host reads through getSelectedPosition. Tapping either the radio
 * button or the whole row clears every known key to false, then marks the tapped position. It then
 * calls notifyDataSetChanged so getView redraws each visible row from the map.
 */
package com.valsaro.minebex.mine.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.AppResources;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;

public class RadioListAdapter extends BaseAdapter {
    
    private Context context;
    private List<String> items;
    /**
     * Maps a position string to its checked flag. getView records false for every row it binds, so
     * the clearing loop in the click handlers can reach each of those rows.
     */
    HashMap<String, Boolean> checkedStates;
    /**
     * This starts at 0 and changes only on a click, so getSelectedPosition reports 0 before any
     * tap even though no button is drawn checked then.
     */
    private int selectedPosition = 0;
    
    public RadioListAdapter(Context context, List<String> items){
        this.context = context;
        this.items = items;
        checkedStates = new HashMap<String, Boolean>();
        // references the Nuwa hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }
    
    public int getSelectedPosition(){
        return selectedPosition;
    }
    
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(AppResources.LayoutRes.trade_cancel_item_layout, null);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) convertView.findViewById(AppResources.IdRes.search_user_list_item);
            holder.nameText = (TextView) convertView.findViewById(AppResources.IdRes.search_user_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The radio button is looked up on every bind, outside the inflate branch, so the holder's
        // reference always belongs to the current convertView.
        holder.radioButton = (RadioButton) convertView.findViewById(AppResources.IdRes.radio_btn);
        holder.nameText.setText(items.get(position));

        // A tap on a RadioButton has already checked it when onClick runs, so isChecked is true
        // here. For example, with rows 0 to 2, a tap on row 2 leaves {0:false, 1:false, 2:true}
        // and selectedPosition 2.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                for (String key : checkedStates.keySet()) {
                    checkedStates.put(key, false);
                }
                checkedStates.put(String.valueOf(position), holder.radioButton.isChecked());
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        // A tap anywhere on the row checks the button itself and then applies the same
        // single-choice update as a direct button tap.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                holder.radioButton.setChecked(true);
                for (String key : checkedStates.keySet()) {
                    checkedStates.put(key, false);
                }
                checkedStates.put(String.valueOf(position), true);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        // A missing entry and false both draw the row unchecked; the missing case is stored as
        // false so the key exists from then on.
        if (checkedStates.get(String.valueOf(position)) == null ||
                checkedStates.get(String.valueOf(position)) == false){
            checkedStates.put(String.valueOf(position), false);
            holder.radioButton.setChecked(false);
        } else {
            holder.radioButton.setChecked(true);
        }

        return convertView;
    }

    public static class ViewHolder {
        RelativeLayout layout;
        TextView nameText;
        RadioButton radioButton;

        public ViewHolder() {
            Class<Hack> hackClass = Hack.class;
        }
    }

}
