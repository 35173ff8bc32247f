/*
 * Shows sort options as a single-choice RecyclerView list. The option whose sortId equals
 * selectedId gets a tick drawable and the highlight colour, and every other row is plain. The
 * caller supplies the list through setItems and the current choice through setSelectedId. Neither
 * setter calls a notify method, so the rows change only after the adapter is refreshed. A tap on a
 * row hands that option's id and name to the listener given to the constructor.
 */
package com.valsaro.minebex.life.module.search.sort;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.life.tracking.LifeViewUtils;
import com.valsaro.minebex.life.module.search.net.model.SearchResultDTO;

import java.util.ArrayList;

public class SelectSortAdapter extends RecyclerView.Adapter<SelectSortAdapter.ViewHolder> {

    /**
     * Kept by reference from setItems. It is null until then, and getItemCount reports that as
     * zero rows.
     */
    private ArrayList<SearchResultDTO.SortOption> items;
    private OnSortSelectListener clickListener;
    /**
     * Defaults to 0. Until setSelectedId is called, any option with sortId 0 is drawn as selected.
     */
    private int selectedId;

    public SelectSortAdapter(OnSortSelectListener listener) {
        this.clickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.life_search_item_select_tick, parent, false));
    }

    public void setItems(ArrayList<SearchResultDTO.SortOption> items) {
        this.items = items;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public void onBindViewHolder(SelectSortAdapter.ViewHolder holder, int position) {
        final SearchResultDTO.SortOption option = items.get(position);
        if (selectedId == option.sortId) {
            LifeViewUtils.setCompoundDrawable(holder.tvSelect, R.drawable.life_search_ic_choice, 2);
            holder.tvSelect.setTextColor(ContextCompat.getColor(holder.tvSelect.getContext(), R.color
                    .color_life_color));
        } else {
            // Clearing the drawables is needed because a recycled holder may still carry the tick
            // from a row that was selected.
            holder.tvSelect.setCompoundDrawables(null, null, null, null);
            holder.tvSelect.setTextColor(ContextCompat.getColor(holder.tvSelect.getContext(), R.color.color_3d3d3d));
        }
        holder.tvSelect.setText(option.sortName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // Only reports the tap. selectedId is not changed here, so the tick moves only if
                // the caller calls setSelectedId and refreshes.
                clickListener.onSortSelected(v, option.sortId, option.sortName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView
        TextView tvSelect;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
