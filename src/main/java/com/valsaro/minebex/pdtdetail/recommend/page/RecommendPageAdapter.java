/*
 * Turns a list of recommendation page items into four kinds of rows: a header, a pair of shop
 * products, a pair of pintuan products and a spacer line. getItemViewType2 maps each item's type
 * string to a number, createItemViewHolder builds the holder for that number, and
 * bindItemViewHolder fills it from the item at the same position. Holders that extend
 * BaseViewHolder bind themselves from the whole item. The shop product pair holder instead
 * receives the item's 1x2 list and two listeners that tag its left and right sub-views for
 * ViewBindHelper. Any unknown type string falls back to the spacer line.
 */
package com.valsaro.minebex.pdtdetail.recommend.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.cell.base.BaseItemCell;
import com.valsaro.minebex.cell.holder.BB1x2ItemHolder;
import com.valsaro.minebex.cell.model.BB1X2Item;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.pdtdetail.recommend.page.holder.BaseViewHolder;
import com.valsaro.minebex.pdtdetail.recommend.page.holder.BundleLineHolder;
import com.valsaro.minebex.pdtdetail.recommend.page.holder.HeaderHolder;
import com.valsaro.minebex.pdtdetail.recommend.page.holder.ProductPinTuan1x2Holder;
import com.valsaro.minebex.pdtdetail.recommend.page.model.RecommendPageItemModel;

import java.util.ArrayList;

public class RecommendPageAdapter extends PageRecyclerViewAdapter<RecommendPageItemModel> {

    /**
     * Starts from an empty list of its own.
     */
    public RecommendPageAdapter(Context context) {
        super(context, new ArrayList<RecommendPageItemModel>());
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The numbers come from getItemViewType2: 1 is the header, 2 the shop product pair, 3 the
        // pintuan pair, and anything else (0) the spacer line.
        switch (viewType) {
            case 1:
                holder = HeaderHolder.create(mContext, parent);
                break;
            case 2: {
                BB1x2ItemHolder itemHolder = BB1x2ItemHolder.create(mContext, parent);
                // Both listeners wrap the same holder: RecommendItemListener tags the first
                // sub-view when it binds, and ShopItemListener tags the second.
                itemHolder.setBindListener(new RecommendItemListener(itemHolder));
                itemHolder.setClickListener(new ShopItemListener(itemHolder));
                holder = itemHolder;
            }
            break;
            case 3:
                holder = ProductPinTuan1x2Holder.create(mContext, parent);
                break;
            default:
                holder = BundleLineHolder.create(mContext, parent);
        }
        return holder;
    }

    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header, pintuan and spacer holders share BaseViewHolder and bind from the item directly.
        // BB1x2ItemHolder is not one of them, so it is handled in the next branch.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof BB1x2ItemHolder) {
            RecommendPageItemModel feed = getItem(position);
            // A missing item or missing 1x2 data hides the row instead of binding it.
            if (feed == null || feed.recomItems1x2 == null) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                ((BB1x2ItemHolder) holder).bindItems(feed.recomItems1x2.items, position);
            }
        }
    }

    @Override
    public final int getItemViewType2(int position) {
        RecommendPageItemModel model = getItem(position);
        int type;
        // Both the item and its type must be non-null here, because switching on a null string
        // throws NullPointerException.
        switch (model.type) {
            case "detail_recom_items_header":
                type = 1;
                break;
            case "detail_recom_items_product":
                type = 2;
                break;
            case "detail_recom_items_pintuan_product":
                // A pintuan row needs at least two items, because its holder fills the left and
                // right halves from items 0 and 1. For example, a list with one item gets type 0
                // and is drawn as a spacer line.
                if (model.recomPinTuanItems1x2 != null && model.recomPinTuanItems1x2.items != null && model.recomPinTuanItems1x2.items.size() >= 2) {
                    type = 3;
                } else {
                    type = 0;
                }
                break;
            default:
                type = 0;
        }
        return type;
    }

    final class RecommendItemListener extends BaseItemCell {

        RecommendItemListener(BB1x2ItemHolder holder) {
            super(holder);
        }

        @Override
        public final void onItemBind(int position, BB1X2Item recom) {
            // Binding is skipped while the holder or its first sub-holder is absent.
            if (itemHolder != null && itemHolder.firstSubHolder != null) {
                ViewBindHelper.setViewTag(getFirstSubHolder().itemView, "原生商详_店铺商品推荐");
                // Attaches the bound item to the left sub-view as data for ViewBindHelper, under
                // the same tag used by the other product bindings in this package.
                ViewBindHelper.manualBindNezhaData(getFirstSubHolder().itemView, recom);
            }
        }

        @Override
        public final void onItemClick(int position, BB1X2Item bb1X2Item) {

        }
    }

    final class ShopItemListener extends BaseItemCell {

        ShopItemListener(BB1x2ItemHolder holder) {
            super(holder);
        }

        @Override
        public final void onItemBind(int position, BB1X2Item item) {
            // Does the same work as RecommendItemListener, but for the right half: it tags the
            // second sub-view with the shared tag and attaches its item.
            if (itemHolder != null && itemHolder.secondSubHolder != null) {
                ViewBindHelper.setViewTag(getSecondSubHolder().itemView, "原生商详_店铺商品推荐");
                ViewBindHelper.manualBindNezhaData(getSecondSubHolder().itemView, item);
            }
        }

        @Override
        public final void onItemClick(int position, BB1X2Item item) {

        }
    }
}
