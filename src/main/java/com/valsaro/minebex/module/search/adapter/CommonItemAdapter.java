/*
 * Binds a list of Common entries into single-text rows, and reports a tap on a row to the
 * registered OnItemSelectListener with that entry's name and position.
 */
package com.valsaro.minebex.module.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.model.Common;

import java.util.List;

/**
 * 筛选区列表
 */
public class CommonItemAdapter extends BaseListAdapter<Common> {

    /**
     * Called on every row click with no null check, so it must be set before the list can be
     * tapped.
     */
    private OnItemSelectListener callback;

    public void setCallback(OnItemSelectListener callback) {
        this.callback = callback;
    }

    public CommonItemAdapter(Activity activity, List<Common> list) {
        super(activity, list);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Common item = mData.get(position);
        ItemHolder holder;
        // Only a fresh row is inflated and has its TextView looked up; a recycled row reuses the
        // ItemHolder kept in its tag.
        if(convertView == null){
            holder = new ItemHolder();
            convertView = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.search_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(AppResources.IdRes.tv_search_filter_topbar);
            convertView.setTag(holder);
        }else{
            holder = (ItemHolder) convertView.getTag();
        }
        holder.nameView.setText(item.name);

        // A new listener is set on every bind, because a recycled row must report the entry and
        // position it shows now, not the ones it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemSelect(item.name, position);
            }
        });
        return convertView;
    }

    private static class ItemHolder {
        private TextView nameView;
    }

    public interface OnItemSelectListener {
        void onItemSelect(String trackType, int position);
    }
}
