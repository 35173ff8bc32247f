/*
 * Feeds a horizontal list of promoted products followed by one trailing "see more" cell. The owner
 * must set adListModel and seed analyseData before any cell is clicked, because both click
 * handlers read adListModel and send analyseData through ItemClickTracker. Product cells show the
 * image, title and price of each BizItemModel and open that item's target. The trailing cell opens
 * the list-level target. Both kinds of cell write region, title and target keys into the same map
 * before tracking, so each click reports the list context plus its own details.
 */
package com.valsaro.minebex.pintuan.ex.home.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bizview.factory.ItemClickTracker;
import com.valsaro.minebex.bizview.model.BizItemModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.ex.home.model.AdListModel;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;

public class FightAdItemsRvAdapter extends BaseRecyclerViewAdapter<BizItemModel> {

    /**
     * Tracking fields shared by every cell of this adapter. FightAdItemsHolder copies the
     * section's analysis data into it, and each click adds or overwrites keys before the whole map
     * is sent.
     */
    public HashMap<String, Object> analyseData = new HashMap<>();

    /**
     * FightAdItemsHolder sets this right after construction. The click handlers dereference it, so
     * it must be assigned before a cell can be clicked.
     */
    public AdListModel adListModel;
    private int position;

    public FightAdItemsRvAdapter(Context context, List<BizItemModel> list, int position) {
        super(context, list);
        this.position = position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the "see more" layout; type 0 and any unexpected type fall back to the
        // product layout.
        switch (viewType) {
            case 0:
                return new ProductViewHolder2(LayoutInflater.from(mContext).inflate(R.layout.fight_promote_item_products, parent, false));
            case 1:
                return new MoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fight_promote_item_products_more, parent, false));
            default:
                return new ProductViewHolder2(LayoutInflater.from(mContext).inflate(R.layout.fight_promote_item_products, parent, false));
        }
    }

    @Override
    public final void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemType(position)) {
            case 0:
                final ProductViewHolder2 productViewHolder2 = (ProductViewHolder2) holder;
                // Only type 0 positions reach this branch, and those are all below mData.size(),
                // so the index stays in range. The extra last position is type 1 and never reads
                // mData.
                final BizItemModel item = mData.get(position);
                ImageRequest imageRequest = ImageLoader.with(mContext).load(item.mainImg);
                imageRequest.loadMode = 3;
                imageRequest.prepare().into(productViewHolder2.productImage);
                productViewHolder2.titleText.setText(item.title);
                productViewHolder2.priceView.setPrice(item.price);
                productViewHolder2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Ads itemAd = new Ads();
                        itemAd.target = item.target;
                        AdRouter.openAd(itemAd, productViewHolder2.adapter.mContext);
                        // Item-level keys are written only when the item has them: an empty track
                        // string or an iid of -1 skips that put.
                        if (!TextUtils.isEmpty(item.mItemTrackData)) {
                            productViewHolder2.adapter.analyseData.put("item_track_data", item.mItemTrackData);
                        }
                        if (item.iid != -1) {
                            productViewHolder2.adapter.analyseData.put("item_id", item.iid);
                        }
                        productViewHolder2.adapter.analyseData.put("region", "item");
                        productViewHolder2.adapter.analyseData.put("title", adListModel.title);
                        productViewHolder2.adapter.analyseData.put("target", adListModel.target);
                        ItemClickTracker.sendTrack(productViewHolder2.adapter.analyseData);
                    }
                });
                break;
            case 1:
                final MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                moreViewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Ads itemAd = new Ads();
                        // The trailing cell has no item of its own, so it routes to the list's
                        // target and reports region "other" without item keys.
                        itemAd.target = adListModel.target;
                        AdRouter.openAd(itemAd, moreViewHolder.adapter.mContext);
                        moreViewHolder.adapter.analyseData.put("region", "other");
                        moreViewHolder.adapter.analyseData.put("title", adListModel.title);
                        moreViewHolder.adapter.analyseData.put("target", adListModel.target);
                        ItemClickTracker.sendTrack(moreViewHolder.adapter.analyseData);
                    }
                });
                break;
        }
    }

    @Override
    public final int getItemType(int position) {
        // The last counted position is the extra "see more" cell. With 3 items the count is 4, so
        // position 3 is type 1 and positions 0 to 2 are type 0.
        return (position == getDataItemCount() - 1) ? 1 : 0;
    }

    @Override
    public final int getDataItemCount() {
        // One extra slot is added for the trailing cell only when there is data. A null or empty
        // list gives 0, so no "see more" cell appears either.
        return (mData == null || mData.size() == 0) ? 0 : (mData.size() + 1);
    }

    final class ProductViewHolder2 extends RecyclerView.ViewHolder {

        ImageView productImage;
        TextView titleText;
        PriceTextView priceView;
        private FightAdItemsRvAdapter adapter;

        public ProductViewHolder2(View itemView) {
            super(itemView);

            // Keeps a reference to the enclosing adapter so the click listener can reach its
            // context and the shared analyseData.
            adapter = FightAdItemsRvAdapter.this;
            productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);
            titleText = (TextView) itemView.findViewById(R.id.tv_product_title);
            priceView = (PriceTextView) itemView.findViewById(R.id.tv_product_price);
        }
    }

    final class MoreViewHolder extends RecyclerView.ViewHolder {

        private TextView moreText;
        RelativeLayout container;
        private FightAdItemsRvAdapter adapter;

        public MoreViewHolder(View itemView) {
            super(itemView);

            adapter = FightAdItemsRvAdapter.this;
            moreText = (TextView) itemView.findViewById(R.id.tv_product_more);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_product_seemore_container);
        }
    }
}
