/*
 * Shows search suggestions on the search input page and turns a tap into a search. Each bound row
 * builds an Intent for SearchResultActivity from the suggestion's key and source. The click
 * handler saves the suggestion, opens that page and records an analytics event. A row's
 * description text and its extra Intent fields depend on whether the source is title, category,
 * brand or history.
 */
package com.valsaro.minebex.module.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.module.search.activity.SearchInputActivity;
import com.valsaro.minebex.module.search.activity.SearchResultActivity;
import com.valsaro.minebex.module.search.model.SearchSuggestItem;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PreferenceCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提示
 */
public class SuggestAdapter extends BaseListAdapter {

    /**
     * The list that getView and getItemAt read from; setData replaces only this reference and then
     * refreshes the list.
     */
    private List<SearchSuggestItem> items;
    private String channelType;
    private String inputWord;

    /**
     * When 0, history suggestions show an empty description.
     */
    private int historyMode = 0;
    private String pageName;

    public SuggestAdapter(Activity activity, List<SearchSuggestItem> list, String channelType) {
        super(activity, list);
        this.channelType = channelType;
        this.items = list;
    }

    @Override
    public void setData(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Returns null for a position past the end of items instead of failing; any other position
     * goes to the base getItem.
     */
    public SearchSuggestItem getItemAt(int position){
        if (position >= items.size())
            return null;
        return (SearchSuggestItem) super.getItem(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchSuggestItem suggestion = items.get(position);

        SuggestHolder holder;
        if (convertView == null) {
            holder = new SuggestHolder();
            convertView = LayoutInflater.from(mActivity)
                    .inflate(AppResources.LayoutRes.search_item, null);
            holder.titleView = (TextView) convertView.findViewById(AppResources.IdRes.tv_product_name);
            holder.descView = (TextView) convertView.findViewById(AppResources.IdRes.tv_product_desc);
            convertView.setTag(holder);
        } else {
            holder = (SuggestHolder) convertView.getTag();
        }
        holder.titleView.setText(suggestion.mKey);
        // 来源
        final String type = TextUtils.equals("title", suggestion.mSource) ? "product"
                : suggestion.mSource;
        final Intent intent = new Intent(mActivity, SearchResultActivity.class);
        intent.putExtra("key_word", suggestion.mKey);
        intent.putExtra("title", suggestion.mKey);
        intent.putExtra("showSort", true);
        intent.putExtra("channel_type", channelType);
        // source and source_page are copied from the Intent that opened the host page, so the
        // result page gets the same values.
        intent.putExtra("source", mActivity.getIntent().getStringExtra("source"));
        intent.putExtra("source_page", mActivity.getIntent().getStringExtra("source_page"));
        intent.putExtra("show_edit", true);
        // type is sent only for product, category or brand, the three values that isNavigable
        // accepts.
        if(isNavigable(type)){
            intent.putExtra("type", type);
        }
        // With SINGLE_TOP, a SearchResultActivity that is already on top of the task receives the
        // new Intent instead of a second instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Title rows show the approximate result count. Category and brand rows add their id
        // arrays and target "suggest" only when the array is not empty. A source that matches none
        // of these branches leaves the description view unchanged.
        if(TextUtils.equals("title", suggestion.mSource)){
            holder.descView.setText("约"+suggestion.mCount+"件");
            holder.descView.setTextColor(mActivity.getResources().getColor(AppResources.ColorRes.text_main_99));
        }else if(TextUtils.equals("category", suggestion.mSource) && suggestion.mCids != null && suggestion.mCids.length > 0){
            intent.putExtra("cids", suggestion.mCids);
            intent.putExtra("target", "suggest");
            intent.putExtra("channel_type", channelType);
            holder.descView.setText("进入分类 >");
            holder.descView.setTextColor(mActivity.getResources().getColor(AppResources.ColorRes.text_main_33));
        }else if(TextUtils.equals("brand", suggestion.mSource)&& suggestion.mBids != null && suggestion.mBids.length > 0){
            intent.putExtra("bids", suggestion.mBids);
            intent.putExtra("target", "suggest");
            intent.putExtra("channel_type", channelType);
            holder.descView.setText("进入品牌 >");
            holder.descView.setTextColor(mActivity.getResources().getColor(AppResources.ColorRes.text_main_33));
        }else if(TextUtils.equals("history", suggestion.mSource) && historyMode == 0){
            holder.descView.setText("");
        }

        final String typeValue = type;
        // The click saves the suggestion to the preference cache before navigating. It then logs
        // the position, keyword, channel, page name, click source, typed input and, when
        // navigable, the type.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceCache.addSearchSuggestion(MineBexApplication.getInstance(),
                        suggestion);
                PageNavigator.startActivityWithAnim2(mActivity, intent);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("position", position);
                map.put("keyword", suggestion.mKey);
                map.put("search_type", channelType);
                map.put("page", pageName);
                map.put("click_type", mActivity.getIntent().getStringExtra("source"));
                map.put("input_word",SuggestAdapter.this.inputWord);
                if(isNavigable(typeValue)) {
                    map.put("type", typeValue);
                }
                ((SearchInputActivity) mActivity).saveInputKeyword();
                analyse(position, "搜索页_键盘精灵_点击", map);
            }
        });
        return convertView;
    }
    /**
     * Returns true only for product, category or brand; null or any other value gives false.
     */
    public boolean isNavigable(String type){
        if(TextUtils.equals("product", type) || TextUtils.equals("category", type) || TextUtils.equals("brand", type)){
            return true;
        }
        return false;
    }

    public void setPageName(String pageName){
        this.pageName = pageName;
    };

    public void setInputWord(String inputWord) {
        this.inputWord = inputWord;
    }

    private static class SuggestHolder {
        private TextView titleView;
        private TextView descView;
    }
}
