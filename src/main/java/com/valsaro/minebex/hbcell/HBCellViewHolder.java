/*
 * ViewHolder that owns one cell, uses the cell's view as its item view, and acts as the cell's
 * host. bind stores the data and position before calling cell.bind. That way, during onBind the
 * cell already sees the current item through getData and getCellPosition.
 */
package com.valsaro.minebex.hbcell;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

public class HBCellViewHolder extends RecyclerView.ViewHolder implements HBCell.CellHost {

    private int position;
    private Object data;
    private Map<String, Object> extras;

    private HBCell cell;

    public HBCellViewHolder(Context context, ViewGroup parent, HBCell cell, Map extras) {
        super(cell.inflate(context, parent));
        this.extras = extras;
        this.cell = cell;
        this.cell.setHost(this);
    }

    public final void bind(Object data, int position) {
        this.data = data;
        this.position = position;
        cell.bind(data);
    }


    @Override
    public final int getCellPosition() {
        return position;
    }

    @Override
    public final Object getData() {
        return data;
    }

    @Override
    public final Map<String, Object> getExtras() {
        return extras;
    }
}
