/*
 * Renders a size table as two vertical lists side by side. bindView splits each row into its first
 * cell, for the left list, and its remaining cells, for the right list. Both lists always get one
 * item per row, so the rows of the two sides line up. Each list uses RowAdapter, which lays out
 * one row as a horizontal line of fixed 72 by 32 dp cells.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文详情里的尺码表。每行第一格是表头，固定在左边的列表里；其余各格在右边的列表里，右边可横向滚动。
 */
public class TableHolder extends PictureTextHolder<TableHolder.TableModel> {

    @BindView(R.id.rv_left)
    RecyclerView mRvLeft;
    @BindView(R.id.rv_right)
    RecyclerView mRvRight;

    @Override
    public final int getLayoutId() {
        return R.layout.pdt_picturetext_size_table;
    }

    @Override
    public final void bindView(Context context, TableModel data) {
        // A null model, a null row list or a table with no rows hides the whole block.
        if (data == null || data.mRows == null || data.mRows.isEmpty()) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        List<List<String>> heads = new ArrayList<>();
        List<List<String>> cells = new ArrayList<>();
        for (List<String> row : data.mRows) {
            List<String> head = new ArrayList<>();
            List<String> rest = new ArrayList<>();
            // A null or empty row still adds an empty list on both sides, which keeps row indexes
            // aligned: rows [["S","80","90"], [], ["M","85"]] give heads [["S"],[],["M"]] and
            // cells [["80","90"],[],["85"]].
            if (row != null && !row.isEmpty()) {
                head.add(row.get(0));
                // For a one-cell row, subList(1, 1) is empty, so that row has a head cell and no
                // right-hand cells; the sublist is copied into rest, not kept as a view.
                rest.addAll(row.subList(1, row.size()));
            }
            heads.add(head);
            cells.add(rest);
        }
        setUp(context, mRvLeft, heads);
        setUp(context, mRvRight, cells);
    }

    private static void setUp(Context context, RecyclerView view, List<List<String>> rows) {
        // Each bind installs a fresh layout manager and adapter, so no state carries over from an
        // earlier table.
        view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off so these lists do not take part in the enclosing view's
        // nested scrolling.
        view.setNestedScrollingEnabled(false);
        view.setAdapter(new RowAdapter(rows));
    }

    @Override
    protected final String getJsonKey() {
        return "size_table";
    }

    static class TableModel extends MineBexBaseModel {
        /**
         * Each inner list is one table row of cell strings, with the row header first.
         */
        @SerializedName("size_table")
        public List<List<String>> mRows;
    }

    /**
     * One table row per item: a horizontal line of equally wide cells.
     */
    static final class RowAdapter extends RecyclerView.Adapter<TypedHolder.ItemHolder> {
        private final List<List<String>> rows;

        RowAdapter(List<List<String>> rows) {
            this.rows = rows;
        }

        @Override
        public TypedHolder.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            // The row wraps its cells, so a row of n cells is n times 72 dp wide.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TypedHolder.ItemHolder(row);
        }

        @Override
        public void onBindViewHolder(TypedHolder.ItemHolder holder, int position) {
            LinearLayout row = (LinearLayout) holder.itemView;
            // Row views are recycled, so cells of the previous row must be removed first or they
            // would pile up.
            row.removeAllViews();
            Context context = row.getContext();
            // Every cell has the same fixed size, which keeps columns aligned across rows and
            // across the two lists.
            int cellWidth = AppUtils3.dpToPx(context, 72.0f);
            int cellHeight = AppUtils3.dpToPx(context, 32.0f);
            for (String text : rows.get(position)) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setText(text);
                row.addView(cell, new LinearLayout.LayoutParams(cellWidth, cellHeight));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
