/*
 * Shows installment options as RecyclerView rows, each a CheckedTextView labeled with its term
 * count. selectedPosition decides which single row is checked. getPositionByTerm turns a term into
 * a row index that setSelectedPosition can take. setSelectedPosition then rebinds every row so
 * only that row appears checked.
 */
package com.valsaro.minebex.trade.term;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * Installment rows; one row is selected at a time.
 */
public class TermAdapter extends BaseRecyclerViewAdapter<TermItem> {

    /**
     * Starts at 0, so the first row is checked before any setSelectedPosition call.
     */
    private int selectedPosition;

    public TermAdapter(Context context, List<TermItem> items) {
        super(context, items);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh rebinds every row, which unchecks the old row and checks the new one. The
        // position is not range-checked, and an index outside the list leaves no row checked.
        notifyDataSetChanged();
    }

    /**
     * Index of the row with the given term, or 0 (the first row) when no row has it.
     */
    public int getPositionByTerm(int term) {
        // For rows with terms 3, 6 and 12, term 6 returns 1. Term 9 matches nothing and falls
        // through to 0.
        int count = getDataCount();
        for (int i = 0; i < count; i++) {
            if (getItem(i).term == term) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so getPositionByTerm returns 0 without looping.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new TermHolder((CheckedTextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.beidai_item_term, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TermItem item = mDataList.get(position);
        CheckedTextView termText = ((TermHolder) holder).termText;
        termText.setText(item.term + "期");
        // The checked state comes only from selectedPosition, so recycled rows never keep a stale
        // check. The label is the term followed by 期, for example 12期.
        termText.setChecked(position == selectedPosition);
    }

    static final class TermHolder extends RecyclerView.ViewHolder {
        final CheckedTextView termText;

        TermHolder(CheckedTextView itemView) {
            super(itemView);
            termText = itemView;
        }
    }
}
