/*
 * Shows a titled three-column grid of filter items with an expand row that switches the adapter
 * between its expanded and collapsed display. setFilterData copies the caller's items into this
 * view's list, picks the expanded state and hands it to the adapter. Each click on the expand row
 * flips that same state. An item decoration spaces the grid cells evenly.
 */
package com.valsaro.minebex.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.model.FilterItem;
import com.valsaro.minebex.search.view.adapter.FilterAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;
import java.util.List;

public final class BrandFilterView<T extends FilterItem> extends LinearLayout {

    private static final int MAX_COL = 3;
    /**
     * Number of leading items that setFilterData checks for a selection, and the size above which
     * the expand icon is shown.
     */
    private static final int MIN_DISPLAY_NUM = 6;

    private Context context;
    private RecyclerView recyclerView;
    private TextView titleView;
    private LinearLayout expandLayout;
    private CustomImageView expandIcon;
    /**
     * Shared by the expand click handler and setFilterData; each change is passed on to the
     * adapter.
     */
    private boolean expanded = false;
    public List<Boolean> checkedStates = new ArrayList<>();
    public List<T> items;
    public FilterAdapter adapter;

    public BrandFilterView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_brand_filter_view, this);
        this.context = context;
        titleView = (TextView) findViewById(R.id.tv_brand_filter_view_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        expandIcon = (CustomImageView) findViewById(R.id.iv_expand);
        expandLayout = (LinearLayout) findViewById(R.id.ll_expand);

        items = new ArrayList<>();
        adapter = new FilterAdapter<>(items);
        // 固定3列
        recyclerView.setLayoutManager(new GridLayoutManager(context, MAX_COL));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Splits the 8dp gap so each of the three cells gives up the same total width.
                // With a margin of 24 px, column 0 gets left 0 and right 16, column 1 gets left 8
                // and right 8, and column 2 gets left 16 and right 0. Every cell loses 16 px, and
                // each gap between cells is 24 px.
                int col = position % MAX_COL;

                int margin = AppUtils3.dpToPx(BrandFilterView.this.context, 8f);
                outRect.left = margin * col / MAX_COL;
                outRect.right = margin - ((col + 1) * margin / MAX_COL);
                // Only rows after the first get a top margin, so the first row sits flush with the
                // top.
                if (position >= MAX_COL) {
                    outRect.top = margin;
                }
            }
        });
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expanded = !expanded;
                adapter.setExpanded(expanded);
                if (expanded) {
                    expandIcon.animate().rotationBy(180f).setDuration(0).start();
                } else {
                    expandIcon.animate().rotationBy(180f).setDuration(0).start();
                }
            }
        });
    }

    public void setFilterData(String titleStr, List<T> itemList, boolean expand) {
        // items is cleared and refilled rather than reassigned, so the list object handed to the
        // adapter at construction stays the one this view fills.
        items.clear();
        items.addAll(itemList);
        boolean anyChecked = false;
        // Only the first six items are checked. If none of them is selected, the grid opens
        // whatever expand says; otherwise expand decides.
        for (int i = 0, length = Math.min(MIN_DISPLAY_NUM, items.size()); i < length; i++) {
            if (items.get(i).getSelected()) {
                anyChecked = true;
            }
        }
        if (anyChecked) {
            expanded = expand;
        } else {
            expanded = true;
        }
        titleView.setText(titleStr);
        adapter.mFilterKey = titleStr;
        // The icon's visibility follows the size of the adapter's mFilters, not of items.
        if (adapter.mFilters.size() > MIN_DISPLAY_NUM) {
            expandIcon.setVisibility(View.VISIBLE);
        } else {
            expandIcon.setVisibility(View.GONE);
        }
        if (expanded) {
            expandIcon.animate().rotationBy(180f).setDuration(0).start();
        }
        adapter.setExpanded(expanded);
    }

    public void setValueClickListener(FilterAdapter.OnFilterSelectListener listener) {
        adapter.mOnFilterSelectListener = listener;
    }
}
