/*
 * Each row shows one category name, styled red on white when its position equals the fragment's
 * selectedIndex and grey otherwise. The fragment's state is shared and changed here. A tap
 * replaces the fragment's subList adapter, moves selectedIndex and redraws this list, then reports
 * the tab when the fragment's reportEnabled is set.
 */
package com.valsaro.minebex.module.search.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.model.ClassCategory;

import java.util.List;

/**
 * Left list of ClassifySelectFragment: the main categories. The row at the fragment's
 * selectedIndex is highlighted; a tap shows that category's blocks in the fragment's sub list.
 */
public class ClassifyMainAdapter extends BaseListAdapter<ClassCategory> {
    private final ClassifySelectFragment fragment;

    public ClassifyMainAdapter(ClassifySelectFragment fragment, Activity activity, List<ClassCategory> list) {
        super(activity, list);
        this.fragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.item_catagory_one, parent, false);
        }
        TextView titleView = (TextView) convertView.findViewById(AppResources.IdRes.tv_catagory_one);
        View indicatorView = convertView.findViewById(AppResources.IdRes.view_show_select);
        final ClassCategory category = getItem(position);
        titleView.setText(category.category_name);
        // Both branches set all three colours because a recycled row may still carry the other
        // state.
        if (fragment.selectedIndex == position) {
            titleView.setTextColor(mActivity.getResources().getColor(AppResources.ColorRes.favor_red));
            indicatorView.setBackgroundColor(mActivity.getResources().getColor(AppResources.ColorRes.favor_red));
            convertView.setBackgroundColor(mActivity.getResources().getColor(AppResources.ColorRes.white));
        } else {
            titleView.setTextColor(mActivity.getResources().getColor(AppResources.ColorRes.text_main_33));
            indicatorView.setBackgroundColor(mActivity.getResources().getColor(AppResources.ColorRes.bg_white_f9));
            convertView.setBackgroundColor(mActivity.getResources().getColor(AppResources.ColorRes.bg_white_f9));
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ClassifySubAdapter is built on every tap, even on the row that is already
                // selected.
                fragment.subList.setAdapter(new ClassifySubAdapter(mActivity, category.classifyAdses));
                // selectedIndex must change before notifyDataSetChanged, or the redraw would still
                // highlight the old row.
                fragment.selectedIndex = position;
                notifyDataSetChanged();
                // The report comes after the list redraw and only while reportEnabled is true.
                if (fragment.reportEnabled) {
                    fragment.reportTabShow(category.category_name);
                }
            }
        });
        return convertView;
    }
}
