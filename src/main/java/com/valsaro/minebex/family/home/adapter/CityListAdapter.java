/*
 * Drives a sticky-header city picker list whose entries are CityName objects. An entry with a
 * non-empty hot-city list renders as a three-column grid of those cities; every other entry
 * renders as a single tappable row. Headers group rows by the first character of their pinyin. The
 * header shows "#" when pinyin is empty and the hot-city label when it is "*". Tapping a row
 * records an analytics event and opens the family home page for that city, while taps inside the
 * grid are handled by HotCityAdapter.
 */
package com.valsaro.minebex.family.home.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.family.home.modle.CityName;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.views.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CityListAdapter extends BaseListAdapter<CityName> implements StickyListHeadersAdapter {

    public CityListAdapter(Activity activity, List<CityName> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItemViewType picks the builder. The default branch mirrors case 1, so any other type
        // still yields a plain row.
        View resultView;
        switch (getItemViewType(position)) {
            case 0:
                resultView = getHotCitiesView(getItem(position), convertView, position);
                break;
            case 1:
                resultView = getCityView(getItem(position), convertView, position);
                break;
            default:
                resultView = getCityView(getItem(position), convertView, position);
                break;
        }
        return resultView;
    }

    /**
     * The list hands back a convertView only of the same view type, which getViewTypeCount allows,
     * so its tag here is a CityHolder.
     */
    private View getCityView(final CityName city, View convertView, final int position) {
        CityHolder cityHolder;
        if (convertView == null) {
            // Inflated without a parent, so layout params declared on the layout's root are not
            // applied.
            convertView = LayoutInflater.from(mActivity).inflate(AppResources.layout2.family_city_list_city, null);
            cityHolder = new CityHolder();
            cityHolder.nameView = (TextView) convertView.findViewById(AppResources.id.tv_city);
            cityHolder.itemView = convertView;
            convertView.setTag(cityHolder);
        } else {
            cityHolder = (CityHolder) convertView.getTag();
        }
        cityHolder.nameView.setText(city.mCityName);

        // The listener is replaced on every bind, so a reused row routes to the city it now shows.
        cityHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> props = new HashMap();
                props.put("city_name",city.mCityName);
                analyse(position,"亲子游_城市选择_所有城市_点击",props);
                HBRouter.open(mActivity, String.format("minebex://bb/family/home?title=%s&city_id=%d", city.mCityName, city.mCityId));
            }
        });
        return convertView;
    }

    private View getHotCitiesView(CityName hotCity, View convertView, final int position) {
        HotCityGridHolder hotCityGridHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(AppResources.layout2.family_city_list_hot_city, null);
            hotCityGridHolder = new HotCityGridHolder();
            hotCityGridHolder.recyclerView = (NoScrollRecyclerView) convertView.findViewById(AppResources.id.nsr_hot_city);
            convertView.setTag(hotCityGridHolder);
        } else {
            hotCityGridHolder = (HotCityGridHolder) convertView.getTag();
        }

        // The grid adapter gets a fresh copy rather than the entry's own mHotCitys list.
        List<CityName> hotCities = new ArrayList<>();
        hotCities.addAll(hotCity.mHotCitys);

        // An adapter is attached only the first time this grid view is built. The spacing
        // decoration is added in the same branch, so a reused view does not receive a second
        // decoration.
        if (hotCityGridHolder.recyclerView.getAdapter() == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
            // 1 is the vertical orientation, so the three spans act as columns and cities fill the
            // grid row by row.
            layoutManager.setOrientation(1);
            hotCityGridHolder.recyclerView.setLayoutManager(layoutManager);
            HotCityAdapter adapter = new HotCityAdapter(mActivity, hotCities);
            hotCityGridHolder.recyclerView.addItemDecoration(new GridSpacingDecoration(12, 12, 12, 12));
            hotCityGridHolder.recyclerView.setAdapter(adapter);
        } else {
            ((HotCityAdapter) hotCityGridHolder.recyclerView.getAdapter()).getData().clear();
            ((HotCityAdapter) hotCityGridHolder.recyclerView.getAdapter()).getData().addAll(hotCities);
            hotCityGridHolder.recyclerView.getAdapter().notifyDataSetChanged();
        }


        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        Object data = getItem(position);
        if (data instanceof CityName) {
            CityName cityName = (CityName)data;
            // Only entries whose mHotCitys holds at least one city become the grid type; a null or
            // empty list falls back to a plain row.
            if (cityName.mHotCitys != null && cityName.mHotCitys.size() > 0) {
                // 热门城市
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values getItemViewType returns, 0 and 1, so the list keeps a separate
        // recycling pool for each type.
        return 2;
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        GroupTitleHolder groupTitleHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(AppResources.layout2.family_city_name_title, parent, false);
            groupTitleHolder = new GroupTitleHolder();
            groupTitleHolder.titleView = (TextView) convertView.findViewById(AppResources.id.tv_group_title);
            convertView.setTag(groupTitleHolder);
        } else {
            groupTitleHolder = (GroupTitleHolder) convertView.getTag();
        }

        String title;
        // Empty pinyin gives "#" and exactly "*" gives the hot-city label. Any other value gives
        // its first character, so "beijing" shows "b".
        if (TextUtils.isEmpty(mData.get(position).mPinYin)) {
            title = "#";
        } else {
            if (TextUtils.equals(mData.get(position).mPinYin, "*")) {
                title = "热门城市";
            } else {
                title = mData.get(position).mPinYin.charAt(0) + "";
            }
        }
        groupTitleHolder.titleView.setText(title);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Header ids must match the titles to group rows. Empty pinyin yields 35, the char code of
        // '#'. Otherwise the id is the first character's code, so "beijing" and "baoding" both get
        // 98 and share a header, and "*" gets 42.
        return TextUtils.isEmpty(mData.get(position).mPinYin) ? 35 : mData.get(position).mPinYin.charAt(0);
    }

    /**
     * View holders are stored in each row's tag so rebinding skips findViewById.
     */
    private class CityHolder {
        public TextView nameView;
        public View itemView;
    }

    private class GroupTitleHolder {
        public TextView titleView;
    }

    private class HotCityGridHolder {
        NoScrollRecyclerView recyclerView;
    }
}
