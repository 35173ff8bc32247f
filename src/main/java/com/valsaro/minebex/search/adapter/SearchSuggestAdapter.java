/*
 * Lists search suggestions. For each row it builds an Intent to SearchResultActivity, which the
 * click listener receives along with the key, the source and the item. Rows read suggestItems,
 * which setData replaces before it refreshes. The item's source sets the description and extra
 * intent data. Title rows show an approximate count. Category and brand rows that have ids carry
 * those ids and the target "suggest". History rows clear the description in mode 0.
 */
package com.valsaro.minebex.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.activity.SearchResultActivity;
import com.valsaro.minebex.search.model.SearchSuggestItem;

import java.util.List;

public class SearchSuggestAdapter extends BaseDataAdapter {
    public String bizType;
    public OnSuggestClickListener clickListener;
    public String sourceName;
    // The input text these suggestions were requested for.
    public String keyword;
    public String sourcePage;
    private String channelType;
    private int mode = 0;
    /**
     * Kept apart from the base data. getView and getItem index this list.
     */
    private List<SearchSuggestItem> suggestItems;

    public SearchSuggestAdapter(Activity activity, List<SearchSuggestItem> data, String channelType) {
        super(activity, data);
        this.channelType = channelType;
        this.suggestItems = data;
    }

    @Override
    public void setData(List data) {
        this.suggestItems = data;
        notifyDataSetChanged();
    }

    public View getView(final int position, View view, final ViewGroup parent) {
        ItemHolder holder;
        final SearchSuggestItem item = (SearchSuggestItem) this.suggestItems.get(position);
        if (view == null) {
            holder = new ItemHolder();
            view = LayoutInflater.from(this.mActivity).inflate(R.layout.search_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_product_name);
            holder.descView = (TextView) view.findViewById(R.id.tv_product_desc);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        holder.nameView.setText(item.mKey);
        // The source "title" becomes "product" for the type extra and the listener. Other sources,
        // including null, pass through unchanged.
        String source = TextUtils.equals("title", item.mSource) ? "product" : item.mSource;
        Intent intent = new Intent(this.mActivity, SearchResultActivity.class);

        intent.putExtra("key_word", item.mKey);
        intent.putExtra("title", item.mKey);
        intent.putExtra("showSort", true);
        intent.putExtra("channel_type", channelType);
        // These values are copied from the current Activity's own launch intent, so they carry on
        // to the results screen.
        intent.putExtra("source", mActivity.getIntent().getStringExtra("source"));
        intent.putExtra("source_page", mActivity.getIntent().getStringExtra("source_page"));
        intent.putExtra("show_edit", true);
        intent.putExtra("biz_type", bizType);

        // Only product, category and brand sources set the type extra. A history item leaves it
        // unset.
        if (TextUtils.equals("product", source) || TextUtils.equals("category", source)
                || TextUtils.equals("brand", source)) {
            intent.putExtra("type", source);
        }

        if (TextUtils.equals("title", item.mSource)) {
            // Example: a count of 120 shows "约120件".
            holder.descView.setText("约" + item.mCount + "件");
            holder.descView.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
        } else if (TextUtils.equals("category", item.mSource) && item.mCids != null && item.mCids.length > 0) {
            //如果是分类,直接进入分类推荐结果
            intent.putExtra("cids", item.mCids);
            intent.putExtra("target", "suggest");
            intent.putExtra("channel_type", channelType);
            holder.descView.setText("进入分类 >");
            holder.descView.setTextColor(mActivity.getResources().getColor(R.color.text_main_33));
        } else if (TextUtils.equals("brand", item.mSource) && item.mBids != null && item.mBids.length > 0) {
            //如果是品牌,直接进入品牌推荐结果
            intent.putExtra("bids", item.mBids);
            intent.putExtra("target", "suggest");
            intent.putExtra("channel_type", channelType);
            holder.descView.setText("进入品牌 >");
            holder.descView.setTextColor(mActivity.getResources().getColor(R.color.text_main_33));
        } else if (TextUtils.equals("history", item.mSource)) {
            // The row may be recycled from a title or category item whose description is still
            // set, so it is blanked here.
            if (mode == 0) {
                holder.descView.setText("");
            }
        }

        // The listener is read when the row is tapped, so it can be assigned after binding. If
        // none is set, taps do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSuggestClick(intent, position, item.mKey, source, item);
                }
            }
        });
        return view;
    }

    public Object getItem(int position) {
        // Positions at or past the end of suggestItems return null.
        if (position >= suggestItems.size()) {
            return null;
        }
        return (SearchSuggestItem) super.getItem(position);
    }

    public interface OnSuggestClickListener {
        void onSuggestClick(Intent intent, int position, String key, String source, SearchSuggestItem suggest);
    }

    final static class ItemHolder {
        TextView descView;
        TextView nameView;

        ItemHolder() {
        }
    }
}
