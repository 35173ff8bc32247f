/*
 * Shows search result products as grid cards. addItems appends SearchItem2 entries to the base
 * adapter's shared mData list. Every data position reports view type 0, so onCreateItemViewHolder
 * builds a Holder1x2Product card sized from the screen width, and onBindItemViewHolder fills it
 * from the item at that position. On attach, a span lookup gives type 0 one span and any other
 * type two. Tapping a card opens the item's route and logs a click event tagged with the seller
 * uid.
 */
package com.valsaro.minebex.store.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.bizview.factory.PriceTextHelper;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.store.R;
import com.valsaro.minebex.store.search.adapter.holder.Holder1x2Product;
import com.valsaro.minebex.store.search.result.SearchResponse;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果页面适配器
 */
public class SearchResultRvAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * Screen width in pixels, read once here and handed to every holder so its image is half the
     * screen wide.
     */
    private int screenWidth;
    /**
     * Seller uid, used only in the click analytics event.
     */
    private int sellerUid;

    public SearchResultRvAdapter(Context context, int sellerUid) {
        super(context, new ArrayList());
        this.screenWidth = DisplayUtils.getScreenWidth(context);
        this.sellerUid = sellerUid;
    }

    @Override
    public final int getDataItemCount() {
        return mData.size();
    }

    @Override
    public final int getDataItemViewType(int position) {
        // A single data view type, so every product row uses the 1x2 card.
        return 0;
    }

    public final void addItems(List<SearchResponse.SearchItem2> newList) {
        super.addAll(newList);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            //1：2模式的商品
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_search_layout_item, parent, false);
            return new Holder1x2Product.MyViewHolder(view, screenWidth);
        }
        // Any view type other than 0 gets no holder; getDataItemViewType only ever produces 0.
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final SearchResultRvAdapter adapter = this;
        // The RecyclerView must already have a GridLayoutManager when the adapter attaches;
        // another manager makes this cast throw, and having none makes the next call fail.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {

                // Uses the adapter's full view type, so a type-0 product takes one span while any
                // other row returns 2.
                if (adapter.getItemViewType(position) == 0) {
                    //1x2商品样式，占1格
                    return 1;
                }
                if (adapter.getItemViewType(position) == 1) {
                    //同样占满一行
                }
                //缺省占满一行
                return 2;
            }
        });
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder1x2Product.MyViewHolder) {
            Holder1x2Product.MyViewHolder viewHolder = (Holder1x2Product.MyViewHolder) holder;
            // Non-null entries are cast to SearchItem2, which holds because addItems only adds
            // that type; a null entry leaves the holder unchanged.
            Object data = mData.get(position);
            Context context = mContext;
            // Copied into a final local so the click listener below can capture it.
            final int sellerUid = this.sellerUid;
            if (data != null) {
                final SearchResponse.SearchItem2 item = (SearchResponse.SearchItem2) data;
                // Only a stock of exactly 0 shows the sold-out badge. Both branches set visibility
                // because recycled holders keep the state from their previous item.
                if (item.stock == 0) {
                    viewHolder.soldOutImage.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.soldOutImage.setVisibility(View.GONE);
                }

                ImageRequest request = ImageLoader.with(context);
                request.loadType = 3;
                request.load(item.img).into(viewHolder.productImage);

                viewHolder.titleText.setText(item.title);

                // 原价
                PriceTextHelper.setPriceStrikethrough(viewHolder.priceOri, item.priceOri);

                //商品价格
                viewHolder.price.setPrice(item.price);

                // 商品优惠信息
                viewHolder.saleTip.setText(item.saleTip);

                viewHolder.iconPromotionView.setIconPromotionList(item.iconPromotions);

                // A new listener is set on every bind and captures this item, so a recycled card
                // opens the product it now shows rather than an earlier one.
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // 跳转到商品页面
                        HBRouter.open(view.getContext(), item.target);

                        // The event carries a fixed name, the seller uid and the page route, and
                        // is sent after navigation starts.
                        Map<String, Object> eventMap = new HashMap<>();
                        eventMap.put("e_name", "商品列表");
                        eventMap.put("seller_uid", sellerUid);
                        eventMap.put("router", "bb/store/search_result");
                        AnalyseManager.getInstance().trackEvent("event_click", eventMap);
                    }
                });
            }
        }
    }
}
