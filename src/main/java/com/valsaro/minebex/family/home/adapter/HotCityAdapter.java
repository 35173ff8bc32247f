/*
 * Fills the hot-city grid built by CityListAdapter, with each cell showing one city name. Tapping
 * a cell records an analytics event with that name and opens the family home page for that city.
 * Its cities come from the list passed to the constructor, which CityListAdapter clears and
 * refills through getData before refreshing.
 */
package com.valsaro.minebex.family.home.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.family.home.modle.CityName;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotCityAdapter extends BaseHeaderFooterAdapter<CityName>{

    public HotCityAdapter(Context context, List<CityName> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout2.family_item_hot_city, parent, false);
        return new HotCityViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HotCityViewHolder hotCityViewHolder = (HotCityViewHolder) holder;
        final CityName cityName = data.get(position);
        hotCityViewHolder.nameView.setText(cityName.mCityName);
        // A new listener per bind captures this city and position, so recycled cells route to the
        // city they now show.
        hotCityViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Map<String, String> props = new HashMap();
                 props.put("city_name",cityName.mCityName);
                 analyse(position,"亲子游_城市选择_热门城市_点击",props);
                 HBRouter.open(context, String.format("minebex://bb/family/home?title=%s&city_id=%d", cityName.mCityName, cityName.mCityId));
             }
         });
    }

    @Override
    public int getDataItemViewType(int position) {
        // There is a single view type, which the cast to HotCityViewHolder in bindItemViewHolder
        // relies on.
        return 0;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    public class HotCityViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        private View itemView;

        /**
         * Finds the name view once per holder and keeps the root view for click handling.
         */
        public HotCityViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(AppResources.id.tv_city_name);
            this.itemView = itemView;
        }
    }
}
