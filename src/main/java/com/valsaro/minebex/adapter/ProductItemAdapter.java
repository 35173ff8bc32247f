/*
 * Binds Recommend items into a RecyclerView two-per-row product layout that uses a single item
 * view type. Each bind loads a thumbnail and sets title, price, description and struck-through
 * original price. It also records each item and holder seen in bind order and raises maxPosition
 * to the highest position bound so far. The base PageRecyclerViewAdapter supplies mData,
 * mInflater, mContext and getItem. The constructor passes it a null context and list.
 */
package com.valsaro.minebex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.Recommend;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表2图模式，通用
 */

public class ProductItemAdapter<T extends Recommend> extends PageRecyclerViewAdapter<Recommend> {
    /**
     * Distinct items in first-bound order. indexOf compares with equals, so an item equal to one
     * already recorded is not added again.
     */
    private List<Recommend> items;
    /**
     * Distinct holders bound so far, in first-bound order.
     */
    private List<RecyclerView.ViewHolder> holders;
    /**
     * Only grows: a bind at a lower position leaves it unchanged.
     */
    private int maxPosition;// 列表滑动过程中产生的最大位置

    protected ProductItemAdapter() {
        super((Context) null, (List) null);
        items = new ArrayList<>();
        holders = new ArrayList<>();
    }

    @Override
    public final int getItemViewType2(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder2(mInflater.inflate(R.layout.layout_product_item, parent, false));
    }

    @Override
    public final int getItemCount2() {
        return mData.size();
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProductViewHolder2 vh = (ProductViewHolder2) holder;
        final Recommend r = getItem(position);
        // indexOf scans the whole list, so each bind costs time linear in the number of items
        // recorded so far.
        if (items.indexOf(r) < 0) {
            items.add(r);
        }
        if (holders.indexOf(holder) < 0) {
            holders.add(holder);
        }
        ImageRequest imageRequest = ImageLoader.with(mContext).asThumbnail();
        imageRequest.cacheMode = 3;
        imageRequest.load(r.getUrl()).into(vh.thumb);

        vh.descText.setText(r.getTitle());
        // The current price is formatted through AppUtils3 with a "￥" prefix, then wrapped in a
        // styled span. The original price below uses the same formatting without the span.
        vh.priceText.setText(AppUtils3.buildPriceSpannable(mContext, String.format("￥%s", AppUtils3.formatTrimmedDecimal(r.getPrice(), 100)), false));
        vh.countText.setText(r.getDesc());
        vh.oriPriceText.setText(String.format("￥%s", AppUtils3.formatTrimmedDecimal(r.getOriPrice(), 100)));

        if (maxPosition < position) {
            maxPosition = position;
        }
    }

    static final class ProductViewHolder2 extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView descText;
        TextView priceText;
        TextView oriPriceText;
        TextView countText;

        /**
         * Constructor for {@link ProductItemAdapter#onCreateItemViewHolder(ViewGroup, int)}
         *
         * @param itemView the inflated view for this index.
         */
        public ProductViewHolder2(View itemView) {
            super(itemView);

            thumb = (ImageView) itemView.findViewById(R.id.siv_thumb);//占正方形了
            int w = AppUtils3.getScreenWidth(itemView.getContext());
            // The thumbnail height is (screen width - 6dp) / 2, matching one of two columns with a
            // gap. For a 1080px screen at density 3, that is 531px.
            thumb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (w - AppUtils3.dpToPx(itemView.getContext(), 6.0f)) / 2));
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            oriPriceText = (TextView) itemView.findViewById(R.id.tv_ori_price);
            // The strike-through is set once per holder, so binding never needs to reapply it.
            oriPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
