/*
 * Shows a brand's items followed by one trailing "see all" cell. getDataCount adds one slot past
 * the data, and getDataItemViewType marks that slot as type 1 and every other slot as -10.
 * createItemViewHolder and bindItemViewHolder branch on that type. Item taps open the item's
 * detail page and log the item id. The trailing cell opens the brand page for brandModel.mMid.
 * hasSelectedItems is set when any item row binds and decides the see-all height, so that height
 * depends on item rows being bound first.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.model.OverseaItem;
import com.valsaro.minebex.oversea.model.OverseaItemBrandModel;
import com.valsaro.minebex.oversea.remind.OverseaHelper;
import com.valsaro.minebex.oversea.remind.OverseaRouter;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.utils.ImageLabelUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专场特卖海外品牌item adapter
 */
public class OverseaItemAdapter extends BaseHeaderFooterAdapter<OverseaItem> {
    /**
     * Top and left margin of item images, and left, top and right margin of the see-all cell.
     */
    private int padding = OverseaHelper.dip2px(MineBexApplication.getInstance(), 12.0F);
    private OverseaItemBrandModel brandModel;
    /**
     * Side of the square item image.
     */
    private int itemSize = OverseaHelper.dip2px(120.0F);
    /**
     * See-all height used once an item row has been bound; seeAllHeight below is used before that.
     */
    private int seeAllHeightWithItems = OverseaHelper.dip2px(172.0F);
    private int seeAllHeight = OverseaHelper.dip2px(142.0F);
    /**
     * Stays true once set; setItems does not clear it.
     */
    private boolean hasSelectedItems = false;

    /**
     * Used as the analytics page and as the source of the Activity for opening the brand page.
     */
    private Fragment fragment9;

    public OverseaItemAdapter(Context context, OverseaItemBrandModel brandModel, Fragment fragment9) {
        // The first data is the brand model's own item list.
        super(context, brandModel.mOverseaBrandItems);
        this.brandModel = brandModel;
        this.fragment9 = fragment9;
    }

    public void setItems(List<OverseaItem> overseaItemList) {
        // Swaps the list reference and rebinds everything. brandModel is unchanged, so the see-all
        // cell still opens the same brand.
        data = overseaItemList;
        notifyDataSetChanged();
    }

    @Override
    public int getDataItemViewType(int position) {
        // The last slot is the see-all cell: with 3 items getDataCount is 4, so position 3 gets
        // type 1 and positions 0 to 2 get -10.
        if (position == getDataCount() - 1)
            return 1;
        return -10;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -10) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.overesa_layout_selected_items, null);
            ItemViewHolder holder = new ItemViewHolder(itemView);
            return holder;
        } else {
            View seeAllItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.overesa_layout_see_all, null);
            SeeAllViewHolder seeAllHolder = new SeeAllViewHolder(seeAllItemView);
            return seeAllHolder;
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getDataItemViewType(position) == -10) {
            // Positions 0 to n-1 map to data entries, because the see-all slot sits past the end
            // of the list.
            final OverseaItem item = (OverseaItem) getItem(position);

            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            hasSelectedItems = true;
            itemHolder.pricePanel.setVisibility(View.VISIBLE);
            itemHolder.price.setPrice(item.mPrice);
            itemHolder.originPrice.setOrigiPrice(item.mOriPrice);
            itemHolder.title.setText(item.mTitle);
            itemHolder.title.setGravity(Gravity.NO_GRAVITY);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    // The adapter's context must be an Activity or this cast throws on tap.
                    OverseaRouter.openDetail((Activity) context, item.mIId);
                    Map<String, Object> params = new HashMap<>();
                    params.put("iid", item.mIId);
                    // position is captured at bind time, so it is the row index from the last
                    // bind.
                    params.put("position", position);
                    AnalyseManager.getInstance().onClick(fragment9, "专场list商品点击", params);
                }
            });

            itemHolder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.with(context).load(item.mImg).placeholderMiddle().into(itemHolder.image);

            // Promotion icons are only filled when the list is non-empty.
            if (item.mIconPromotions != null && item.mIconPromotions.size() > 0) {
                ImageLabelUtils.setPromotionIcons(context, item.mIconPromotions, itemHolder.iconPromotions);
            }
        } else {
            SeeAllViewHolder seeAllHolder = (SeeAllViewHolder) holder;

            // With no item row bound yet, as with an empty list, the shorter height is used.
            if (hasSelectedItems) {
                seeAllHolder.layoutParams.height = seeAllHeightWithItems;
            } else {
                seeAllHolder.layoutParams.height = seeAllHeight;
            }

            seeAllHolder.container.setLayoutParams(seeAllHolder.layoutParams);

            seeAllHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    OverseaRouter.openBrandShow(fragment9.getActivity(), brandModel.mMid);
                    Map<String, Object> params = new HashMap<>();
                    // For this cell event_id carries the brand id, but the label matches item
                    // taps, so the two are told apart only by their parameter keys.
                    params.put("event_id", brandModel.mMid);
                    params.put("position", position);
                    AnalyseManager.getInstance().onClick(fragment9, "专场list商品点击", params);
                }
            });
        }
    }

    @Override
    public int getDataCount() {
        // A null list shows nothing, not even the see-all cell. An empty list shows only the
        // see-all cell.
        return this.data == null ? 0 : this.data.size() + 1;
    }



    class ItemViewHolder extends RecyclerView.ViewHolder {
        CustomImageView image;
        TextView title;
        PriceTextView price;
        PriceTextView originPrice;
        LinearLayout pricePanel;
        LinearLayout iconPromotions;
        LinearLayout.LayoutParams layoutParams;

        public ItemViewHolder(View itemView) {
            super(itemView);
            image = (CustomImageView) itemView.findViewById(R.id.item_img);
            title = (TextView) itemView.findViewById(R.id.tv_item_title);
            price = (PriceTextView) itemView.findViewById(R.id.tv_price);
            originPrice = (PriceTextView) itemView.findViewById(R.id.tv_origin_price);
            pricePanel = (LinearLayout) itemView.findViewById(R.id.ll_price);
            iconPromotions = (LinearLayout) itemView.findViewById(R.id.ll_icon_promotions);

            // Each holder gets its own params object, built from the outer adapter's itemSize and
            // padding.
            layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
            layoutParams.setMargins(padding, padding, 0, 0);
            image.setLayoutParams(layoutParams);
        }
    }

    class SeeAllViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        RelativeLayout.LayoutParams layoutParams;

        public SeeAllViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.ll_see_all);
            // Built at the taller height; bindItemViewHolder overwrites the height before applying
            // these params to the container.
            layoutParams = new RelativeLayout.LayoutParams(OverseaHelper.dip2px(context, 120.0F), seeAllHeightWithItems);
            // Margins on the left, top and right, none at the bottom.
            layoutParams.setMargins(padding, padding, padding, 0);
        }
    }
}
