/*
 * Feeds a ListView with two row kinds. An item whose hot-city list is non-empty becomes a row
 * holding a non-scrolling grid of those cities, and any other item becomes a single city row. Both
 * kinds show a letter heading only when they start a new group, found by comparing each item's
 * pinyin initial with the previous item's. Taps in either kind go through selectCity.
 */
package com.valsaro.minebex.life.module.city;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.e.JsonPayload;
import com.valsaro.minebex.life.module.city.model.CityChangeEvent;
import com.valsaro.minebex.life.module.city.model.LifeCityStruct;
import com.valsaro.minebex.utils.location.CityLocationHelper;
import com.valsaro.minebex.views.NoScrollGridview;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 生活频道的城市列表：mPinYin 为 "*" 且 mHotCitys 不为空的一项是热门城市格子，其余每项一个城市。
 * 选中城市的处理与 LifeCityActivity 中点击定位城市相同：由路由打开时保存城市并通知网页，
 * 否则发出 CityChangeEvent；之后关闭页面。
 */
public class CityListAdapter extends BaseListAdapter<LifeCityStruct> {

    public CityListAdapter(Activity activity, List<LifeCityStruct> data) {
        super(activity, data);
    }

    @Override
    public int getItemViewType(int position) {
        LifeCityStruct city = getItem(position);
        // Only the hot-city list decides the kind; mPinYin is not checked here, and a null item
        // counts as a city row.
        return city != null && city.mHotCitys != null && city.mHotCitys.size() > 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two kinds make the ListView recycle each row only into rows of the same kind, so
        // convertView always has the layout getView expects.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            return getHotCitiesView(position, convertView, parent);
        }
        return getCityView(position, convertView, parent);
    }

    private View getCityView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.life_city_item_city, parent, false);
        }
        final LifeCityStruct city = getItem(position);
        // Rows are recycled, so the heading's visibility is set on every bind, not only at
        // inflate.
        bindGroupTitle((TextView) convertView.findViewById(R.id.tv_group_title), position);
        ((TextView) convertView.findViewById(R.id.tv_city_name)).setText(city.mCityName);
        // The listener is replaced on each bind so that a recycled row selects its current city.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCity(city);
            }
        });
        return convertView;
    }

    private View getHotCitiesView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.life_city_item_hot, parent, false);
        }
        final List<LifeCityStruct> hotCities = getItem(position).mHotCitys;
        bindGroupTitle((TextView) convertView.findViewById(R.id.tv_group_title), position);
        NoScrollGridview gridView = (NoScrollGridview) convertView.findViewById(R.id.gv_hot_city);
        // Each bind creates a new grid adapter, and the click listener captures this item's list,
        // so index i maps to the city the grid shows.
        gridView.setAdapter(new HotCityAdapter(hotCities));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectCity(hotCities.get(i));
            }
        });
        return convertView;
    }

    /**
     * The letter title shows only on the first city of its group: "*" is the hot-cities group,
     * an empty pinyin goes under "#".
     */
    private void bindGroupTitle(TextView titleView, int position) {
        String key = groupKey(position);
        // Comparing only with the previous item gives one heading per letter only when the data is
        // sorted by pinyin. For example, Baoding, Beijing, Chengdu show B over Baoding, nothing
        // over Beijing and C over Chengdu.
        if (position > 0 && TextUtils.equals(key, groupKey(position - 1))) {
            titleView.setVisibility(View.GONE);
            return;
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(TextUtils.equals(key, "*") ? "热门城市" : key);
    }

    private String groupKey(int position) {
        String pinYin = mData.get(position).mPinYin;
        // The first character is the key, so "beijing" and "baoding" share "b"; the case must
        // match across items.
        return TextUtils.isEmpty(pinYin) ? "#" : pinYin.substring(0, 1);
    }

    private void selectCity(LifeCityStruct city) {
        if (mActivity instanceof LifeCityActivity && ((LifeCityActivity) mActivity).fromRouter) {
            // The picked city is saved through CityLocationHelper, then a JsonPayload built with 4
            // is posted carrying city_name and the id as text.
            CityLocationHelper.getInstance().saveCity(city.mCityName, city.mCityId);
            EventBus.getDefault().post(new JsonPayload(4).put("city_name", city.mCityName).put("city_id", String.valueOf(city.mCityId)).build());
        } else {
            EventBus.getDefault().post(new CityChangeEvent(city.mCityName, city.mCityId));
        }
        // Both paths close the city page after reporting the choice.
        mActivity.finish();
    }

    private class HotCityAdapter extends BaseAdapter {

        private final List<LifeCityStruct> hotCities;

        HotCityAdapter(List<LifeCityStruct> hotCities) {
            this.hotCities = hotCities;
        }

        @Override
        public int getCount() {
            return hotCities.size();
        }

        @Override
        public LifeCityStruct getItem(int position) {
            return hotCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.life_city_item_city, parent, false);
                // Grid cells reuse the city row layout but never show a heading, so it is hidden
                // once, when the view is inflated.
                convertView.findViewById(R.id.tv_group_title).setVisibility(View.GONE);
            }
            ((TextView) convertView.findViewById(R.id.tv_city_name)).setText(getItem(position).mCityName);
            return convertView;
        }
    }
}
