/*
 * Lists filter options as a single column of left-aligned, single-line rows and applies a tapped
 * option to the shared SelectionItem and the hosting page. setSelection must be called before the
 * first bind, because both the highlight check and currentGroup read it. A click stores the sid,
 * sets the selected flag, updates the optional tag, redraws the list, and then calls the page's
 * applyFilter with the field, name and value. Unlike FilterGridAdapter, it always works on the
 * first group and marks the choice by text colour only.
 */
package com.valsaro.minebex.family.home.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.fragment.FamilyBlockItemListFragment;
import com.valsaro.minebex.family.home.modle.ItemsBean;
import com.valsaro.minebex.family.home.modle.SelectionItem;
import com.valsaro.minebex.family.home.view.FilterTagView;
import com.valsaro.minebex.family.search.fragment.SearchResultFragment;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选下拉面板的单列列表（show_type 3），列出第一组选项。
 * 当前选中的选项高亮；点击一项后记下选中的 sid，筛选项显示该项名称并标为选中，再交给页面的 applyFilter
 * （收起下拉、刷新列表）。
 */
public class FilterListAdapter extends RecyclerListAdapter<ItemsBean> {

    private FilterTagView tag;
    private SelectionItem selection;

    public FilterListAdapter(Fragment fragment, List<ItemsBean> data) {
        // A null option list becomes an empty one, so the list shows zero rows.
        super(fragment, data == null ? new ArrayList<ItemsBean>() : data);
    }

    public void setTag(FilterTagView tag) {
        this.tag = tag;
    }

    public void setSelection(SelectionItem selection) {
        this.selection = selection;
    }

    private SelectionItem.DataBean currentGroup() {
        // selection.data must hold at least one group, since the first one is always read here.
        return selection.data.get(0);
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // Rows are 40dp tall, taller than the 30dp grid cells, and span the full width.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FamilyViewUtils.dip2px(40)));
        // Text is centred vertically only, so it starts at the row's left edge.
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setSingleLine(true);
        return new OptionHolder(textView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final ItemsBean option = mData.get(position);
        final SelectionItem.DataBean group = currentGroup();
        TextView textView = ((OptionHolder) holder).textView;
        textView.setText(option.mName);
        // A row counts as selected only when the flag is non-zero and the group's stored sid
        // equals this option's sid.
        boolean selected = selection.mIsSelected != 0 && group.mSelectedSid == option.mSid;
        // Only the text colour marks the chosen row, and it is set in both branches so recycled
        // rows are reset.
        textView.setTextColor(mContext.getResources().getColor(selected ? R.color.family_orange_FF7F00 : R.color.text_main_66));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sid goes into the first group, which was captured at bind time.
                group.mSelectedSid = option.mSid;
                selection.mIsSelected = 1;
                if (tag != null) {
                    tag.setText(option.mName);
                    tag.select();
                }
                // The list is redrawn before applyFilter runs, so the new highlight is already in
                // place when the page reacts.
                notifyDataSetChanged();
                // Any other page type receives the state and tag changes but no applyFilter call.
                if (mFragment instanceof FamilyBlockItemListFragment) {
                    ((FamilyBlockItemListFragment) mFragment).applyFilter(selection.mField, option.mName, option.mVal);
                } else if (mFragment instanceof SearchResultFragment) {
                    ((SearchResultFragment) mFragment).applyFilter(selection.mField, option.mName, option.mVal);
                }
            }
        });
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        OptionHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
