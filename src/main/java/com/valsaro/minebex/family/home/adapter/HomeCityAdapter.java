/*
 * Shows cities as centred, fixed-height cells and highlights the city whose id equals
 * selectedCityId with orange text and a selected background. This adapter sets no click listener.
 * The current city lives only in selectedCityId, and setSelectedCityId changes it and redraws
 * every cell.
 */
package com.valsaro.minebex.family.home.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.modle.FamilyHomeCityInfo;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * 亲子游首页标题栏下拉的城市格子。当前城市高亮；点击由页面的 OnItemClickListener 处理。
 */
public class HomeCityAdapter extends BaseRecyclerViewAdapter<FamilyHomeCityInfo> {

    /**
     * The field starts at 0, so until setSelectedCityId is called, only a city whose id is 0 would
     * be highlighted.
     */
    private int selectedCityId;

    public HomeCityAdapter(Context context, List<FamilyHomeCityInfo> data) {
        super(context, data);
    }

    /**
     * Marks the city shown as current and redraws the cells.
     */
    public void setSelectedCityId(int cityId) {
        selectedCityId = cityId;
        // Every cell is rebound, because both the old current city and the new one need their look
        // changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FamilyViewUtils.dip2px(30)));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setSingleLine(true);
        return new CityHolder(textView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        FamilyHomeCityInfo city = mData.get(position);
        TextView textView = ((CityHolder) holder).textView;
        textView.setText(city.cityName);
        // For example, with selectedCityId 5, only the cell whose cityId is 5 gets the orange text
        // and the selected background.
        boolean selected = city.cityId == selectedCityId;
        textView.setTextColor(mContext.getResources().getColor(selected ? R.color.family_orange_FF7F00 : R.color.text_main_66));
        // The background is set in both branches, so a recycled cell cannot keep the selected
        // look.
        textView.setBackgroundResource(selected ? R.drawable.ic_qinziyou_select : R.drawable.family_bg_corner_e4);
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        CityHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
