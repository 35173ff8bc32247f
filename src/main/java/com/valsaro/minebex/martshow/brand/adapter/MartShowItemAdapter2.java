/*
 * Binds brand-page product records to grid cells of one view type. Each cell is inflated from a
 * single brand layout, with a highlight and a grey colour handed to the holder, then filled with
 * title, price, sales text, sold-out mark and image. A tap reports event_click with the event id
 * and item id, then opens the item through BrandNavigator. setEventId and setNotStarted only store
 * values that are read at bind or tap time, so they affect cells bound or tapped after the call.
 */
package com.valsaro.minebex.martshow.brand.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.brand.view.BrandProductViewHolder;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * The two-column product grid of one category tab of the special brand page: each cell shows the
 * product's image, title, price and sales text; a tap is tracked with the event id and opens the
 * product page.
 */
public class MartShowItemAdapter2 extends RecyclerListAdapter<MartShowItem> {

    private final Activity activity;
    /**
     * Stays 0 until setEventId is called. The click listener reads this field when a cell is
     * tapped, not when it is bound, so a later setEventId also changes the id reported for cells
     * already on screen.
     */
    private int eventId;
    /** The sale has not begun yet: no cell is marked sold out. */
    private boolean notStarted;

    public MartShowItemAdapter2(Activity activity, List<MartShowItem> items) {
        super(activity, items);
        this.activity = activity;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setNotStarted(boolean notStarted) {
        this.notStarted = notStarted;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // With a single type 0, every holder can be reused for any position.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int type) {
        return new BrandProductViewHolder(LayoutInflater.from(mContext).inflate(R.layout.martshow_item_brand_single, parent, false),
                mContext.getResources().getColor(R.color.martshow_limit_purchase_ff4965),
                mContext.getResources().getColor(R.color.martshow_limit_purchase_8f8f8f));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder vh, int position) {
        BrandProductViewHolder holder = (BrandProductViewHolder) vh;
        final MartShowItem item = mData.get(position);
        holder.bindItem(item);
        holder.titleText.setText(item.mTitle);
        holder.priceText.setPrice(item.mPrice);
        holder.discountText.setText(item.mSaleNumInfo);
        // The sold-out image shows only when the sale has started and stock is exactly 0. For
        // example, notStarted false with mStock 0 gives VISIBLE, while notStarted true gives GONE
        // whatever the stock. GONE is set explicitly because a recycled holder may still show the
        // previous item's mark.
        holder.soldOutImage.setVisibility(!notStarted && item.mStock == 0 ? View.VISIBLE : View.GONE);
        ImageLoader.with(activity).load(item.mImage).placeholderMiddle().into(holder.productImage);
        // Each bind sets a new listener that replaces the recycled cell's old one, so a tap always
        // reports and opens the item bound now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("event_id", eventId);
                data.put("item_id", item.mIId);
                AnalyseManager.getInstance().trackEvent("event_click", data);
                BrandNavigator.openItemFromBrand(activity, item.mIId, item.mVId, true, -1, -1);
            }
        });
    }
}
