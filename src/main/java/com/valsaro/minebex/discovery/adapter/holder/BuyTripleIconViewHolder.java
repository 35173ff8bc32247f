/*
 * Shows a grid of icon entries, each an Ads item that opens through AdRouter on tap. The grid
 * holds one or two full rows and never a partial one. create reads the column count, and maxItems
 * is set to twice that. bindData hides the whole block when there is no IconModel. Otherwise it
 * passes the model to the inner adapter. The adapter reads the outer holder's columnCount,
 * maxItems and rootLayout to decide how many icons to keep, or to hide the block again.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.IconModel;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 导航运营位
 * <p/>
 * 分类图标入口icon显示1行或2行
 */
public class BuyTripleIconViewHolder extends BaseBizHolder {

    private final RecyclerView iconRecycler;
    private final BuyTripleIconAdapter iconAdapter;
    private Context context;
    private RelativeLayout rootLayout;
    // 每行显示的分类个数
    private int columnCount;
    // 最多显示一行或是两行
    private int maxItems;

    /**
     * Uses 4 columns unless fixedParams maps "key_for_size" to a value, which must be an Integer
     * for the cast to unbox.
     */
    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent, Map<String, Object> fixedParams) {
        int classifyNumber = 4;// 默认每行图标个数为4
        if (fixedParams != null) {
            if (fixedParams.get("key_for_size") != null) {
                classifyNumber = (int) fixedParams.get("key_for_size");
            }
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.discovery_ads_icon_holder_view, parent, false);
        return new BuyTripleIconViewHolder(context, itemView, classifyNumber);
    }

    private BuyTripleIconViewHolder(Context context, View itemView, int columnCount) {
        super(itemView);
        this.columnCount = columnCount;
        // Twice the column count. Example: 4 columns allow at most 8 icons.
        this.maxItems = this.columnCount << 1;
        this.context = context;
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
        iconRecycler = (RecyclerView) itemView.findViewById(R.id.biz_icon_recyclerView);

        // The span count is fixed here at construction, so a holder keeps its column count for its
        // whole life.
        iconRecycler.setLayoutManager(new GridLayoutManager(this.context, this.columnCount));
        iconAdapter = new BuyTripleIconAdapter(this.context);
        iconRecycler.setAdapter(iconAdapter);
    }

    @Override
    public final void bindData(BizModel2 item, int position) {
        if (item == null || !(item instanceof BizModel) || ((BizModel) item).iconModel == null) {
            // 没有数据则不显示
            rootLayout.setVisibility(View.GONE);
            return;
        }
        // Made visible before setData because setData may hide the block again when there are too
        // few icons.
        rootLayout.setVisibility(View.VISIBLE);

        BizModel model = (BizModel) item;
        IconModel iconModel = model.iconModel;
        iconAdapter.setData(iconModel);
    }

    /**
     * icon营运位入口adapter
     */
    final class BuyTripleIconAdapter extends RecyclerView.Adapter {

        List<Ads> items;
        Context context;

        public BuyTripleIconAdapter(Context context) {
            items = new ArrayList<>();
            this.context = context;
        }

        /**
         * Example with 4 columns: 3 items hide the block, 5 to 7 keep 4, and 8 or more keep 8. A
         * null list clears the grid but leaves it visible.
         */
        public void setData(IconModel iconModel) {
            List newItems = iconModel.items;
            if (newItems == null) {
                items.clear();
            } else {
                // 数据不满规定的一行
                if (newItems.size() < columnCount) {
                    // Returns without clearing or notifying, so the adapter still holds the
                    // previous item's icons while the block is hidden.
                    rootLayout.setVisibility(View.GONE);
                    return;
                }
                int size = 0;
                if (newItems.size() >= columnCount && newItems.size() < maxItems) {
                    size = columnCount;
                } else if (newItems.size() >= maxItems) {
                    size = maxItems;
                }
                items.clear();
                for (int ii = 0; ii < size; ii++) {
                    ((List) items).add(newItems.get(ii));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_icon_holder_view_item, parent, false);
            return new BuyTripleIconItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holderItem, int position) {
            final BuyTripleIconItemViewHolder holder = (BuyTripleIconItemViewHolder) holderItem;
            Ads item = items.get(position);
            holder.title.setText(item.title);

            ImageLoader.with(context).load(item.img).withDefaults().into(holder.icon);
            // The Ads object is stored as the view's tag, and the listener reads it back from the
            // clicked view rather than capturing the item.
            holder.container.setTag(item);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ads ads = (Ads) v.getTag();
                    AdRouter.openAd(ads, context);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * 分类入口icon ViewHolder
     */
    final static class BuyTripleIconItemViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        LinearLayout container;

        public BuyTripleIconItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            container = (LinearLayout) itemView.findViewById(R.id.ll_classify_container);
        }
    }
}
