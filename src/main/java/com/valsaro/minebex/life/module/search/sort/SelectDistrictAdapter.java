/*
 * Lists the districts of one area as rows with a tick. The row whose districtId equals
 * selectedDistrictId gets a tick icon and the highlight color. A click reports the area id, the
 * district id and a display name through onAreaSelected. SelectAreaAdapter loads this adapter with
 * an area's districts, the selected ids and the area name, then redraws it.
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

public class SelectDistrictAdapter extends RecyclerView.Adapter<SelectDistrictAdapter.ViewHolder> {
    /**
     * Defaults to 0, so a district with id 0 is ticked until setSelection. After an area click,
     * SelectAreaAdapter sets it to -1 so that no row is ticked.
     */
    private int selectedDistrictId;

    private int areaId;

    /**
     * Name reported for a district whose id is 0. SelectAreaAdapter supplies the area name here.
     */
    private String defaultName;

    private ArrayList<SearchResultDTO.DistrictItem> districts;

    private OnSortSelectListener listener;

    public SelectDistrictAdapter(OnSortSelectListener listener) {
        this.listener = listener;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.life_search_item_select_tick, parent, false));
    }

    public void setSelection(int areaId, int selectedDistrictId, String defaultName) {
        this.areaId = areaId;
        this.selectedDistrictId = selectedDistrictId;
        this.defaultName = defaultName;
    }

    public void bindItem(ViewHolder holder, final int position) {
        final SearchResultDTO.DistrictItem district = districts.get(position);
        if (selectedDistrictId == district.districtId) {
            LifeViewUtils.setCompoundDrawable(holder.tvSelect, R.drawable.life_search_ic_choice, 2);
            holder.tvSelect.setTextColor(ContextCompat.getColor(holder.tvSelect.getContext(), R.color.color_life_color));
        } else {
            // A recycled row may still carry the tick from another district, so this branch clears
            // the drawables and resets the color.
            holder.tvSelect.setCompoundDrawables(null, null, null, null);
            holder.tvSelect.setTextColor(ContextCompat.getColor(holder.tvSelect.getContext(), R.color.color_3d3d3d));
        }
        holder.tvSelect.setText(district.districtName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // A district with id 0 reports defaultName, which is the area name, instead of its
                // own name.
                final String name = district.districtId == 0 ? defaultName : district.districtName;
                // areaId and defaultName are read when the click happens, so a later setSelection
                // changes what an already bound row reports.
                listener.onAreaSelected(v, areaId, district.districtId, name);
            }
        });
    }

    /**
     * Does not notify, so SelectAreaAdapter calls notifyDataSetChanged afterwards. A null list
     * gives zero rows.
     */
    public void setDistricts(ArrayList<SearchResultDTO.DistrictItem> districts) {
        this.districts = districts;
    }

    @Override
    public int getItemCount() {
        return districts == null ? 0 : districts.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_select)
        TextView tvSelect;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
