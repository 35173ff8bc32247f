/*
 * Shown when a search returns no results, optionally scoped to one user through the "uid"
 * argument. onCreate reads the arguments; onCreateView inflates the page, then fills a label
 * layout with hot search labels parsed from a JSON list cached in secure preferences. When a uid
 * is present, the divider, hot tip and labels are hidden. Tapping a label whose target is
 * "search_filter" first rewrites its routing fields and saves it to search history, then every tap
 * logs an event and opens the label through AdRouter.
 */
package com.valsaro.minebex.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.Common;
import com.valsaro.minebex.model.SearchFilterTopBarList;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.logic.SearchHistoryStore;
import com.valsaro.minebex.search.model.SearchSuggestItem;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.C2CLabelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(value = "搜索无结果页")
public class SearchC2CEmptyFragment extends BaseFragment {
    private RelativeLayout messageLayout;
    private TextView tipView;
    private View dividerView;
    private C2CLabelLayout labelLayout;
    private List<Ads> ads;
    private BaseDataAdapter<Ads> adsAdapter;

    /**
     * Stays null unless a "uid" argument is supplied. Its presence hides the hot-label section.
     */
    private String userId = null;
    private boolean showMessage = true;
    /**
     * Index into the configured list of search scopes, read by the label adapter at bind time.
     */
    private int searchOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, userId stays null and searchOption keeps its default of 0.
        if (getArguments() != null) {
            userId = getArguments().getString("uid");
            searchOption = getArguments().getInt("search_option");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mFragmentView = inflater.inflate(R.layout.search_c2c_fragment_empty, null);
        messageLayout = (RelativeLayout) mFragmentView.findViewById(R.id.rl_message);
        messageLayout.setVisibility(showMessage ? View.VISIBLE : View.GONE);
        labelLayout = (C2CLabelLayout) mFragmentView.findViewById(R.id.labels);
        ads = new ArrayList<>();
        adsAdapter = new AdsAdapter2(getActivity(), ads);

        // The cached value is a JSON array of Ads. The anonymous TypeToken subclass keeps the
        // generic list type so Gson can build Ads elements.
        String adsJson = PreferenceUtils.getSecureString(getActivity(), "search_hot_label");
        if (adsJson != null) {
            Gson gson = new Gson();
            List<Ads> temp = gson.fromJson(adsJson, new TypeToken<List<Ads>>() {
            }.getType());
            // The adapter is attached only when the cache parses to a non-empty list. Otherwise
            // the label layout gets no adapter and shows nothing.
            if (temp != null && !temp.isEmpty()) {
                ads.clear();
                ads.addAll(temp);
                labelLayout.setAdapter(adsAdapter);
            }
        }
        dividerView = findViewById(R.id.view_divider);
        tipView = (TextView) findViewById(R.id.tv_hot_tip);
        // Only the hot-label section is hidden for a user-scoped search. The message layout's
        // visibility depends solely on showMessage.
        if (userId != null) {
            dividerView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            labelLayout.setVisibility(View.GONE);
        }
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    static final class ViewHolder {
        public TextView title;
    }

    /**
     * Inner class so that the click handler can read the fragment's searchOption through the
     * stored outer reference.
     */
    final class AdsAdapter2 extends BaseDataAdapter<Ads> {
        private SearchC2CEmptyFragment fragment;

        public AdsAdapter2(Activity activity, List<Ads> datas) {
            super(activity, datas);
            fragment = SearchC2CEmptyFragment.this;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.search_c2c_item_search_ads, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.tv_title);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            final Ads item = mData.get(position);
            holder.title.setText(item.title);
            // Labels of type "1" get red text on a red-stroked background. This styling is applied
            // but never reset for other types.
            if ("1".equals(item.mType)) {
                holder.title.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.bg_red));
                holder.title.setBackgroundDrawable(AppGlobals.getApplication().getResources().getDrawable(R.drawable.search_corner_bg_transparent_stroke_red));
            }
            // The scope list is read from the filter configuration on every bind. A searchOption
            // of 1, for example, selects quaners.get(1).
            final SearchFilterTopBarList data = ConfigManager.getInstance().getSearchFilterData();
            final int searchOption = fragment.searchOption;
            final List<Common> quaners = data.quaners;
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only "search_filter" labels are rewritten: mainTitle becomes the selected
                    // scope's English name, with "user" mapped to "mall", and mainBg becomes
                    // "c2c". The label is then saved to the "user" history.
                    if (TextUtils.equals(item.target, "search_filter")) {
                        SearchSuggestItem suggestItem = new SearchSuggestItem(item.title);
                        item.mainTitle = quaners.get(searchOption).name_en;
                        item.mainBg = "c2c";
                        if (TextUtils.equals("user", item.mainTitle)) {
                            item.mainTitle = "mall";
                        }
                        SearchHistoryStore.saveHistory(AppGlobals.getApplication(), suggestItem, "user");
                    }
                    // The click is logged with the page and keyword before routing. openAd
                    // receives the item after any rewrite above, so the new mainTitle and mainBg
                    // take effect.
                    Map map = new HashMap<>();
                    map.put("page", getClass().getSimpleName());
                    map.put("keyword", item.title);
                    analyse(position, "用户搜索无结果页_大家都在搜_点击", map);
                    AdRouter.openAd(item, mActivity);

                }
            });
            return view;
        }
    }
}
