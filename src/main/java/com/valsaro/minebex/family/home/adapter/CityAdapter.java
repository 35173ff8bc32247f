/*
 * Binds recommended destination cities to an inflated cell that shows the city name. A click
 * anywhere on the cell becomes an AdsDispatcher call that carries the city's target. Both the item
 * count and the bind read the inherited data list by position.
 */
package com.valsaro.minebex.family.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.modle.HomeDataResult;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页目的地推荐的城市格子：显示城市名，点击按城市的 target 跳转。
 * The home template creates it with no list and fills it with clear/addAll.
 */
public class CityAdapter extends RecyclerListAdapter<HomeDataResult.DestinationRecomed.RecomendCity> {

    public CityAdapter(Context context, List<HomeDataResult.DestinationRecomed.RecomendCity> data) {
        // Putting an empty ArrayList in place of null keeps getBasicItemCount at zero until items
        // arrive.
        super(context, data == null ? new ArrayList<HomeDataResult.DestinationRecomed.RecomendCity>() : data);
    }

    @Override
    public int getBasicItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the cell itself, while
        // parent still supplies the layout params for the cell's root view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.family_item_hot_city, parent, false);
        return new CityHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        final HomeDataResult.DestinationRecomed.RecomendCity city = mData.get(position);
        CityHolder cityHolder = (CityHolder) holder;
        cityHolder.nameView.setText(city.mName);
        // The listener is replaced on every bind, so a recycled cell always dispatches the target
        // of the city it shows now. city is final so the anonymous listener can capture it.
        cityHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on a city whose target is null or empty is ignored.
                if (!TextUtils.isEmpty(city.mTarget)) {
                    Ads ads = new Ads();
                    ads.target = city.mTarget;
                    AdsDispatcher.handleClick(ads, mContext);
                }
            }
        });
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        CityHolder(View itemView) {
            super(itemView);
            // The cell layout must contain a TextView with this id. The lookup runs once per
            // holder, not on every bind.
            nameView = (TextView) itemView.findViewById(R.id.tv_city_name);
        }
    }
}
