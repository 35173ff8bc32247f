/*
 * Shows the page for a search that returned no results, with a block of "hot" search labels read
 * from a JSON list cached in preferences. onCreate reads an optional uid argument. initViews then
 * inflates the label section, parses the cached list through Gson into Ads objects and hands it to
 * setLabels. When a uid is present, the divider, the hint and the label layout are hidden. Tapping
 * a label whose target is "search_filter" stores a search suggestion and tags the item with the
 * current filter's English name. Every tap is then logged and dispatched through AdsDispatcher.
 */
package com.valsaro.minebex.module.search.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.Common;
import com.valsaro.minebex.model.SearchFilterTopBarList;
import com.valsaro.minebex.module.search.activity.SearchInputActivity;
import com.valsaro.minebex.module.search.model.SearchSuggestItem;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.PreferenceCache;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.C2CLabelLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(value = "搜索无结果页")
public class SearchC2CEmptyFragment extends BaseFragment {
    private RelativeLayout labelContainer;
    private C2CLabelLayout labelLayout;
    private List<Ads> labels;
    private BaseListAdapter<Ads> adapter;
    private View dividerView;
    private TextView hotTipView;
    /**
     * Set only from the "uid" argument; when it is non-null, initViews hides the hot-label
     * section.
     */
    private String uid = null;
    /**
     * initViews reads this once to show or hide the label container.
     */
    private boolean visible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            uid = getArguments().getString("uid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view goes into mFragmentView, which initViews reads, so initViews must run
        // after this assignment.
        mFragmentView =  inflater.inflate(R.layout.search_c2c_fragment_empty, null);
        initViews();
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews(){
        labelContainer = (RelativeLayout) mFragmentView.findViewById(R.id.rl_message);
        labelContainer.setVisibility(visible ? View.VISIBLE: View.GONE);

        labelLayout = (C2CLabelLayout) mFragmentView.findViewById(R.id.labels);
        // The same list instance is given to the adapter, so setLabels fills it in place rather
        // than building a new adapter.
        labels = new ArrayList<>();
        adapter = new SearchLabelAdapter(getActivity(), labels);

        // A null value means nothing is cached, and the label layout then gets no adapter. The
        // TypeToken lets Gson build a List of Ads instead of raw maps.
        String data = PrefUtils.getString(getActivity(), "search_hot_label");
        if(data != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Ads>>() {}.getType();
            List<Ads> ads = gson.fromJson(data, type);
            setLabels(ads);
        }

        dividerView = findViewById(R.id.view_divider);
        hotTipView = (TextView) findViewById(R.id.tv_hot_tip);

        // With a uid present, the divider, hint and labels are hidden, even if cached labels were
        // loaded above.
        if(uid != null){
            dividerView.setVisibility(View.GONE);
            hotTipView.setVisibility(View.GONE);
            labelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the given labels into the shared list and then attaches the adapter to labelLayout. A
     * null or empty list leaves the current labels and adapter unchanged.
     */
    public void setLabels(List<Ads> labels){
        if(labels != null && !labels.isEmpty()){
            this.labels.clear();
            this.labels.addAll(labels);
            labelLayout.setAdapter(adapter);
        }
    }

    private static class SearchLabelAdapter extends BaseListAdapter<Ads> {

        public SearchLabelAdapter(Activity activity, List<Ads> data) {
            super(activity, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SearchLabelViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_item_search_ads, parent,
                        false);
                holder = new SearchLabelViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (SearchLabelViewHolder) convertView.getTag();
            }

            // Items come straight from mData by position. An mType of "1" gets red text and a red
            // stroked background, and other types keep the layout's default style.
            final Ads item = mData.get(position);
            holder.titleView.setText(item.title);
            if("1".equals(item.mType)){
                int color = MineBexApplication.getInstance().getResources().getColor(R.color.bg_red);
                holder.titleView.setTextColor(color);
                Drawable drawable = MineBexApplication.getInstance().getResources().getDrawable(R.drawable.corner_bg_transparent_stroke_red);
                holder.titleView.setBackgroundDrawable(drawable);
            }

            // The filter config and the selected filter index are read at bind time and captured
            // by the click listener.
            final SearchFilterTopBarList config = ConfigManager.getInstance().getSearchFilterData();
            final int selectedIndex = SearchInputActivity.selectedFilterIndex;
            final List<Common> filters = config.quaners;
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only "search_filter" targets change the item: mainTitle becomes the selected
                    // filter's English name and mainBg becomes "c2c". A name of "user" is turned
                    // into "mall", so index 2 with name_en "user" gives mainTitle "mall". The
                    // suggestion saved to PreferenceCache holds only the label title.
                    if(TextUtils.equals(item.target, "search_filter")){
                        SearchSuggestItem suggestItem = new SearchSuggestItem(item.title);
                        item.mainTitle = filters.get(selectedIndex).name_en;
                        item.mainBg = "c2c";
                        if(TextUtils.equals("user", item.mainTitle)){
                            item.mainTitle = "mall";
                        }
                        PreferenceCache.addSearchSuggestion(MineBexApplication.getInstance(), suggestItem);
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("page", getClass().getSimpleName());
                    map.put("keyword", item.title);
                    // The tap is logged with the label title and position before AdsDispatcher
                    // handles the (possibly retagged) item.
                    SearchLabelAdapter.this.analyse(position, "用户搜索无结果页_大家都在搜_点击", map);
                    AdsDispatcher.handleClick(item, SearchLabelAdapter.this.mActivity);
                }
            });
            return convertView;
        }

        private static class SearchLabelViewHolder{
            public TextView titleView;
        }
    }

}
