/*
 * Shows a paged list of TuanItem rows with a single view type; each row is bound by the static
 * ItemHolder, which LimitMartGroupAdapter also uses for its product rows. A click opens the item's
 * jump target through the router when it has one, and otherwise the product detail with sale count
 * and stock. Each click also logs an analytics event labelled with the page name, item id and
 * position. The host adds pages with append, binds the RecyclerView and toggles scrolling, so that
 * onScrollIdle can rebind the visible rows after a fling.
 */
package com.valsaro.minebex.tuan.tuan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.superclass.DataTransformer;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.tuan.support.TuanRouter;
import com.valsaro.minebex.tuan.tuan.model.TuanNineYuanBuyItem;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.views.PriceTextView;

import java.util.List;

/**
 * 9块9秒杀的商品列表：每行一件商品，点开商品详情（有跳转地址时按地址打开）。
 */
public class LimitNineYuanBuyAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * First part of the click label that every row is given.
     */
    private String pageName;
    private DataTransformer transformer;
    /**
     * Set by bindRecyclerView; onScrollIdle needs it to find the visible rows.
     */
    private RecyclerView recyclerView;
    /**
     * Set while the list moves; onScrollIdle binds the rows on screen again once it has stopped.
     */
    private boolean scrolling;

    public LimitNineYuanBuyAdapter(Fragment fragment, List<Object> data) {
        super(fragment, data);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Turns a row's item into what its exposure events carry.
     */
    public void setDataTransformer(DataTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public Object getPageTrackData(Object item) {
        // Exposure data for a row: the transformer's output if one is set, otherwise the base
        // adapter's default.
        return transformer != null ? transformer.transform(item) : super.getPageTrackData(item);
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * Binds the rows on screen again from their data once the list has stopped.
     */
    public void onScrollIdle() {
        // Skipped during a scroll, before bindRecyclerView, and under layout managers that are not
        // linear.
        if (scrolling || recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // Guards against NO_POSITION (-1) on an empty list; first 0 and last 4 rebind 5 rows.
        if (first >= 0 && last >= first) {
            notifyItemRangeChanged(first, last - first + 1);
        }
    }

    /**
     * Adds a page of items at the end of the list.
     */
    public void append(List<? extends Object> items) {
        // A null page is ignored. Items are added to mData with no notify call here, so the caller
        // has to report the inserted range.
        if (items != null) {
            mData.addAll(items);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder; getViewType is not overridden in this class.
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.limit_tuan_item, parent, false));
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItem(position);
        // Rows that are not a TuanItem are left unbound.
        if (item instanceof TuanItem) {
            ((ItemHolder) holder).bind((Activity) mContext, (TuanItem) item, position, pageName);
        }
    }

    /**
     * One group-buy item: picture, title, the price note of a 9.9 item, sale and original price,
     * the number sold.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView priceDesc;
        PriceTextView price;
        PriceTextView originPrice;
        TextView saleCount;

        ItemHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_product_img);
            title = (TextView) itemView.findViewById(R.id.tv_product_title);
            priceDesc = (TextView) itemView.findViewById(R.id.tv_promotion_desc);
            price = (PriceTextView) itemView.findViewById(R.id.tv_price);
            originPrice = (PriceTextView) itemView.findViewById(R.id.tv_price_ori);
            saleCount = (TextView) itemView.findViewById(R.id.tv_sale_count);
        }

        void bind(final Activity activity, final TuanItem item, final int position, final String pageName) {
            ImageLoader.with(activity).load(item.mImage).into(image);
            title.setText(item.mTitle);
            // A TuanNineYuanBuyItem shows its own mPriceDesc; any other TuanItem shows
            // mPromotionDesc.
            String desc = item instanceof TuanNineYuanBuyItem ? ((TuanNineYuanBuyItem) item).mPriceDesc : item.mPromotionDesc;
            // Visibility is set on every bind because holders are recycled between rows with and
            // without a note.
            priceDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
            priceDesc.setText(desc);
            price.setPrice(item.mPrice);
            originPrice.setOrigiPrice(item.mPriceOri);
            // 12 sold gives 已抢12件; zero or fewer gives an empty text, while the view stays
            // visible.
            saleCount.setText(item.mSaleNumber > 0 ? "已抢" + item.mSaleNumber + "件" : "");
            // Each bind sets a new listener that captures this row's item and position, so a
            // recycled holder does not click through to its previous item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no jump target, the detail page opens by mIId, with mVId as the shop
                    // id, plus the sale count and total stock.
                    if (TextUtils.isEmpty(item.mJumpTarget)) {
                        TuanRouter.openProductWithSid(activity, item.mIId, item.mVId, item.mSaleNumber, item.mTotalStock);
                    } else {
                        TuanRouter.openJumpTarget(activity, item.mJumpTarget);
                    }
                    // Logged after the navigation call. The label is pageName-iid-position, such
                    // as page-123-4, using the position at bind time.
                    AnalyticsUtils.onEventWithLabel("kLimitTuanProductsClicks", pageName + "-" + item.mIId + "-" + position);
                }
            });
        }
    }
}
