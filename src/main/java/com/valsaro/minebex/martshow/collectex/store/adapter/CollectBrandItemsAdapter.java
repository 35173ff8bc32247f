/*
 * Feeds the horizontal goods strip inside a brand row with square product cells. StoreAdapter
 * builds a new instance around a BrandItem's mShopItems on each bind. Every cell shows an image
 * and a price, and the last cell also shows a see-all overlay. Tapping a cell opens its jump
 * target when it has one, and logs a click event whose name differs for the last cell.
 */
package com.valsaro.minebex.martshow.collectex.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.collectex.store.model.CollectFavorShopItem;
import com.valsaro.minebex.martshow.common.ClickEventTracker;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SelectableRoundedImageView;

import java.util.HashMap;
import java.util.List;

public class CollectBrandItemsAdapter extends BaseRecyclerViewAdapter<CollectFavorShopItem> {

    /**
     * Side of each square cell in pixels, converted from 96dp once when the class loads.
     */
    private static final int ITEM_SIZE = AppUtils3.dpToPx(96.0F);


    public CollectBrandItemsAdapter(Context context, List<CollectFavorShopItem> list) {
        super(context, list);
    }

    @Override
    public final int getItemViewType2(int i) {
        // Only one cell layout exists, so every position reports type 0.
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.collect_store_brand_shop_item, parent, false));
    }

    @Override
    public final int getDataItemCount() {
        return mData.size();
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CollectFavorShopItem item = mData.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The inflated size is overridden to ITEM_SIZE on both sides; if the view has no layout
        // params yet, the layout's own size is kept.
        ViewGroup.LayoutParams layoutParams = viewHolder.mRootView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ITEM_SIZE;
            layoutParams.width = ITEM_SIZE;
        }
        ImageRequest request = ImageLoader.with(mContext).load(item.mImg);
        request.placeholderType = 3;
        // centerCrop fills the square and trims the overflow, so the image cannot change the
        // cell's shape.
        request.centerCrop().into(viewHolder.mProductImage);
        viewHolder.mTvPrice.setPrice(item.mPrice);
        // The last cell is the one at size minus one; for example, with 5 goods position 4 shows
        // the see-all text and positions 0 to 3 hide it. The GONE branch clears the text on reused
        // views.
        final boolean lastItem = position == getDataItemCount() - 1;
        if (lastItem) {
            viewHolder.mTvSeeAll.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTvSeeAll.setVisibility(View.GONE);
        }
        // lastItem and item are captured at bind time, so the click uses the values from this
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items without a target still log the click; only navigation is skipped.
                if (!TextUtils.isEmpty(item.mTarget)) {
                    HBRouter.open(mContext, item.mTarget);
                }
                HashMap<String, Object> hashMap = new HashMap<>();
                if (lastItem) {
                    hashMap.put("e_name", "收藏夹_店铺_品牌团更多商品点击");
                } else {
                    hashMap.put("e_name", "收藏夹_店铺_品牌团商品点击");
                }

                // item_id is added under both event names.
                hashMap.put("item_id", item.mIid);
                ClickEventTracker.trackClickMap(hashMap);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_root)
        View mRootView;
        @BindView(R.id.iv_product_img)
        SelectableRoundedImageView mProductImage;
        @BindView(R.id.tv_price)
        PriceTextView mTvPrice;
        @BindView(R.id.tv_last_see_all)
        TextView mTvSeeAll;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the four fields through the matching ViewBinding class and must run before
            // onBindItemViewHolder touches them.
            ButterKnife.bind(this, itemView);
        }
    }
}
