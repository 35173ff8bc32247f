/*
 * Adapter for the district column of the area picker, filled and redrawn by SelectAreaAdapter
 * through setDistricts and setSelection. A row whose id matches selectedDistrictId gets the tick
 * icon and the highlight color. A tap posts an AreaChangeEvent with the chosen name and ids on the
 * default EventBus and finishes the host activity, ending the picker.
 */
package com.valsaro.minebex.life.module.enter.area;

import android.app.Activity;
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
import com.valsaro.minebex.beibeiapp.R2;
import com.valsaro.minebex.life.tracking.LifeViewUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 地区选择---商圈.
 */
public class SelectDistrictAdapter extends RecyclerView.Adapter {

    /**
     * Set only through setSelection; the area id is echoed back in the event without being checked
     * against the districts.
     */
    private int selectedAreaId;
    private int selectedDistrictId;
    /**
     * Holds the area name SelectAreaAdapter passes in, reported as the chosen name when the tapped
     * district's id is 0.
     */
    private String defaultDistrictName;
    private List<BussinessDistrictDTO.DistrictListModel> districts;
    private Activity activity;
    public SelectDistrictAdapter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDistrict((ViewHolder) holder, position);
    }

    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public  ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.life_search_item_select_tick, parent, false));
    }

    public void setSelection(int areaId, int districtId, String districtName) {
        selectedAreaId = areaId;
        selectedDistrictId = districtId;
        defaultDistrictName = districtName;
    }

    public void bindDistrict(final ViewHolder holder, int position) {
        final BussinessDistrictDTO.DistrictListModel district = districts.get(position);
        // Example: with selectedDistrictId 12, only the district with id 12 is ticked; after an
        // area tap the id is -1, so no row is ticked.
        if (selectedDistrictId == district.districtId) {
            LifeViewUtils.setCompoundDrawable(holder.tvSelect, R.drawable.life_search_ic_choice, 2);
            holder.tvSelect.setTextColor(ContextCompat.getColor(
                    holder.tvSelect.getContext(), R.color.color_life_color));
        } else {
            // Every drawable is cleared so a recycled row that once carried the tick does not keep
            // it.
            holder.tvSelect.setCompoundDrawables(null, null, null, null);
            holder.tvSelect.setTextColor(ContextCompat.getColor(
                    holder.tvSelect.getContext(), R.color.color_3d3d3d));
        }
        holder.tvSelect.setText(district.districtName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // Example: tapping a district with id 0 inside area "X" reports the name "X"; any
                // other id reports the district's own name.
                String name = district.districtId == 0 ?  defaultDistrictName : district.districtName;
                AreaChangeEvent areaChangeEvent = new AreaChangeEvent(name, selectedAreaId, district.districtId);
                // The event is posted before finish, so the subscribing screen receives the choice
                // as this one closes.
                EventBus.getDefault().post(areaChangeEvent);
                activity.finish();

            }
        });
    }

    public void setDistricts(List<BussinessDistrictDTO.DistrictListModel> districts) {
        this.districts = districts;
    }

    @Override
    public int getItemCount() {
        // A null list, before any area is bound as selected, shows no rows.
        return districts == null ? 0 : districts.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.tv_select_content)
        TextView tvSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
