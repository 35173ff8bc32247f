/*
 * Shows a single-choice list of three sort options whose labels come from string resources,
 * marking the chosen one with coloured text and a check icon. The choice is held as an index in
 * selectedIndex. Both setSelectedIndex and a tap update it and rebind every row, and a tap also
 * passes the label to the listener.
 */
package com.valsaro.minebex.search.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.search.R;

import java.util.ArrayList;

public class SearchSortAdapter extends BaseRecyclerViewAdapter<String> {

    /**
     * -1 matches no position, so no row is highlighted until a selection is made.
     */
    public int selectedIndex = -1;
    private int selectedColor, normalColor;

    public OnSortSelectedListener listener;

    public SearchSortAdapter(Context context) {
        // The list starts empty and the three add calls below append in order, fixing the indices
        // 0, 1 and 2 that setSelectedIndex callers rely on.
        super(context, new ArrayList<>());

        selectedColor = ContextCompat.getColor(context, R.color.search_main_color);
        normalColor = ContextCompat.getColor(context, R.color.search_main_black);

        String zhCombine = AppGlobals.getApplication().getString(R.string.search_sort_combine_composite);
        add(zhCombine);
        String newCombine = AppGlobals.getApplication().getString(R.string.search_sort_combine_new);
        add(newCombine);
        String psSort = AppGlobals.getApplication().getString(R.string.search_sort_credit_sort);
        add(psSort);

        notifyDataSetChanged();
    }

    public final void setSelectedIndex(int index) {
        // An index equal to or past the size, such as 3 here, is ignored. A negative value passes
        // the check and removes the highlight because no row matches it.
        if (index < mData.size()) {
            this.selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getDataViewType(int position) {
        // Every row uses the same layout, so there is a single view type.
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_sort_popup_item, parent, false));
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchSortAdapter.MyViewHolder viewHolder = (SearchSortAdapter.MyViewHolder) holder;

        String sort = mData.get(position);
        viewHolder.textView.setText(sort);
        // Both branches set colour and visibility because rows are recycled. INVISIBLE keeps the
        // icon's space so the text does not shift between states.
        if (position == selectedIndex) {
            viewHolder.textView.setTextColor(selectedColor);
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textView.setTextColor(normalColor);
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
        }

        viewHolder.itemView.setOnClickListener((v) -> {
            // The position captured at bind time becomes the selection, and the label is read
            // again from mData for the callback.
            selectedIndex = position;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onSortSelected(mData.get(position));
            }
        });

    }

    @Override
    public final int getDataCount() {
        // Null data gives zero rows.
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView checkIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_title);
            checkIcon = itemView.findViewById(R.id.iv_check);
        }
    }

    public interface OnSortSelectedListener {
        void onSortSelected(String title);
    }
}
