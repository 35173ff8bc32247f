/*
 * Shows the home page's category entries, one item per CatEntry with its icon and name. A tap
 * opens the entry's target URL and reports a click event carrying the category id and URL. Only
 * one view type is used, and the item count is the size of mData from the base adapter.
 */
package com.valsaro.minebex.life.module.home.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.life.tracking.LifeViewUtils;
import com.valsaro.minebex.life.module.home.tab.chanel.CatEntry;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

public class CatEntryAdapter extends BaseRecyclerViewAdapter<CatEntry> {

    public CatEntryAdapter(Context context, List<CatEntry> cats) {
        super(context, cats);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView, not the inflater, adds the item
        // view to its parent.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.life_home_item_cat_entry, parent, false));
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder vh, final int position) {
        ViewHolder holder = (ViewHolder) vh;
        final CatEntry entry = mData.get(position);

        //图片
        ImageLoader.with(mContext)
                .load(entry.getIcon())
                .into(holder.ivCatEntry);

        //文字
        holder.tvCatEntry.setText(entry.getCategoryName());

        //点击
        //埋点
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // entry and position are captured when the item is bound, so a click reports the
                // position from that bind.
                Logger.log("View onClick eventinject:" + v);
                LifeViewUtils.openUrl(v, entry.getTarget());
                // The analytics arguments carry the category id and target URL, sent along with
                // the event name and position.
                androidx.collection.ArrayMap args = new androidx.collection.ArrayMap();
                args.put("category_id", entry.getCid());
                args.put("url", entry.getTarget());
                analyseOnClick(position, "首页_类目入口_点击", args);
            }
        });
    }

    @Override
    public int getItemType(int position) {
        // Every item uses the same layout, so the view type is always 0.
        return 0;
    }

    @Override
    public int getDataCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cat_entry_image)
        ImageView ivCatEntry;
        @BindView(R.id.tv_cat_entry_text)
        TextView tvCatEntry;

        /**
         * ButterKnife.bind fills ivCatEntry and tvCatEntry by their view ids, which the inflated
         * item layout must contain.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
