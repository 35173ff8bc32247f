/*
 * Shows a list of Common entries as one-line text rows and passes row taps to a listener. Each row
 * displays the entry's name. The label lookup is cached in an ItemHolder on the view tag, so it
 * runs only when a row is first inflated. A tap sends the entry's name and position to the public
 * listener field, which must be assigned before any row is tapped.
 */
package com.valsaro.minebex.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.model.Common;
import com.valsaro.minebex.search.R;

import java.util.List;

public final class FilterTopAdapter extends BaseDataAdapter<Common> {

    public interface OnFilterSelectListener {
        public void onSelect(String text, int position);
    }

    public OnFilterSelectListener listener;

    public FilterTopAdapter(Activity activity, List<Common> activityList) {
        super(activity, activityList);
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Common item = (Common) this.mData.get(position);
        ItemHolder holder;
        if (view == null) {
            holder = new ItemHolder();
            view = LayoutInflater.from(this.mActivity).inflate(R.layout.search_list_item, null);
            holder.label = (TextView) view.findViewById(R.id.tv_search_filter_topbar);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        holder.label.setText(item.name);

        // The click handler is set again on every bind. A recycled row then reports the item and
        // position it shows now, not the ones it was first created for.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onSelect(item.name, position);
            }
        });

        return view;
    }

    final static class ItemHolder {
        TextView label;

        ItemHolder() {
        }
    }
}
