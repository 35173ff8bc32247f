/*
 * Renders a server-defined template cell. The cell's template data goes directly to an ItemBinder
 * keyed by the cell's template name, and the binder's visibility result then drives the divider
 * state.
 */
package com.valsaro.minebex.member.mine.viewbinder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.adapter.ItemBinder;
import com.minebex.android.hbautumn.viewholder.AtmnViewHolder;
import com.google.gson.JsonObject;
import com.valsaro.minebex.member.mine.model.MineHomeCellAutumn;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

/**
 * 模板 cell
 */
public final class AutumnViewBinder extends MineCellBinder {
    private ItemBinder adapter;

    public AutumnViewBinder(AutumnManager autumnManager) {
        this.adapter = new ItemBinder(autumnManager);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return ItemBinder.createHolder(parent, "");
    }

    @Override
    public final void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data, BaseRecyclerViewAdapter recyclerViewAdapter) {
        AtmnViewHolder viewHolder = (AtmnViewHolder) holder;
        MineHomeCellAutumn cell = (MineHomeCellAutumn) data;
        viewHolder.cellKey = cell.mTemplateName;
        // 这里只处理 JsonObject 的情况
        if(cell.mTemplateData instanceof JsonObject){
            ((JsonObject) cell.mTemplateData).addProperty("margin_left",true);
        }
        // Non-JsonObject template data is passed through unchanged, without the margin flag.
        boolean visible = adapter.bind(cell.mTemplateData, viewHolder);
        updateDividerState(cell, visible, recyclerViewAdapter);
    }
}
