/*
 * Shows up to eight product tiles from one show, followed by a final see-all tile, in a
 * RecyclerView. setData records the show id and copies the capped item list into the inherited
 * mData. The item count adds one extra slot, and getBasicItemType marks that last slot as type 1.
 * Tapping either kind of tile logs an analytics event and opens the brand page for the stored show
 * id; only product taps also log the item id and position. Tile sizes derive from the screen width
 * passed in.
 */
package com.valsaro.minebex.martshow.firsttabpage.food.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firsttabpage.food.model.FoodItemShow;
import com.valsaro.minebex.martshow.firsttabpage.food.model.FoodItemShowItem;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Descrip:美食 单品版(Item)适配器
 */
public class ShowItemAdapter extends HeaderFooterAdapter<FoodItemShowItem> {

    /**
     * The square image side comes from a 750-unit design: a 1080 px screen gives 1080*240/750 =
     * 345 after integer division. Each tile is as wide as its image.
     */
    private int imageSize = 0;
    private int itemWidth = 0;
    private LayoutInflater inflater = null;
    /**
     * This stays 0 until setData runs, so any click before then navigates with id 0.
     */
    private int showId = 0; //展示位ID

    public ShowItemAdapter(Context context, int screenWidth) {
        super(context, new ArrayList<FoodItemShowItem>());

        imageSize = screenWidth * 240 / 750;
        itemWidth = imageSize;

        inflater = LayoutInflater.from(context);
    }

    /**
     * Both data and its item list must be non-null. With twelve items only the first eight are
     * kept; with five, all five are kept.
     */
    public void setData(FoodItemShow data, int showId) {
        this.showId = showId;

        if (data.mItems.size() > 8) {
            // addAll copies the elements out of this subList view, so mData holds the kept items
            // on its own.
            List<FoodItemShowItem> newData = data.mItems.subList(0, 8);
            mData.clear();
            mData.addAll(newData);
        } else {
            mData.clear();
            mData.addAll(data.mItems);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {   //单品
            ItemViewHolder holder = new ItemViewHolder(
                    inflater.inflate(R.layout.martshow_item_food_item_show_item, parent, false));
            return holder;
        } else {    //查看全部
            SeeAllViewHolder holder = new SeeAllViewHolder(
                    inflater.inflate(R.layout.martshow_item_martshow_product_slide_seemore, parent, false));
            return holder;
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        if (getBasicItemType(position) == 0) {
            //绑定单品Item View
            bindItemView((ItemViewHolder) holder, mData.get(position), position);
        } else if (getBasicItemType(position) == 1) {
            //绑定查看全部View
            bindSeeAllView((SeeAllViewHolder) holder);
        }
    }

    /**
     * 绑定单品item View
     */
    private void bindItemView(ItemViewHolder holder, final FoodItemShowItem item, final int position) {
        if (item != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计：e_name, router, tab, id，position
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("e_name", "首页_美食_单品区_专场_商品_点击");
                    eventMap.put("router", "bb/martshow/home");
                    eventMap.put("tab", "美食");
                    eventMap.put("id", item.mIId);
                    eventMap.put("position", position);
                    AnalyseManager.getInstance().trackEvent("event_click", eventMap);

                    // Navigation uses the show id rather than the item id, so every product tile
                    // leads to the same show page; the item id goes only to analytics.
                    BrandNavigator.openBrand((Activity)mContext, showId);
                }
            });
            ImageLoader.with(mContext).middle().placeholderMiddle().load(item.mImg).into(holder.productImage);
            holder.priceText.setPrice(item.mPrice);
        }
    }

    /**
     * 绑定查看全部View
     */
    private void bindSeeAllView(SeeAllViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计：e_name, tab, router
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("e_name", "首页_美食_单品区_专场_查看全部_点击");
                eventMap.put("tab", "美食");
                eventMap.put("router", "bb/martshow/home");
                AnalyseManager.getInstance().trackEvent("event_click", eventMap);

                BrandNavigator.openBrand((Activity)mContext, showId);
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        //分为单品和查看全部两种样式
        if (position == getBasicItemCount() - 1) {   //查看全部
            return 1;
        } else {    //单品
            return 0;
        }
    }

    @Override
    public int getBasicItemCount() {
        // One slot beyond the data is reserved for the see-all tile, so the count is never below 1
        // once mData exists.
        return mData == null ? 0 : mData.size() + 1;
    }

    /**
     * 单品 item view
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootLayout = null;
        private ImageView productImage = null;
        private PriceTextView priceText = null;

        public ItemViewHolder(View itemView) {
            super(itemView);

            // The row width is fixed to imageSize so each product tile exactly matches its square
            // image.
            RecyclerView.LayoutParams rootLayoutParams = new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            rootLayout.setLayoutParams(rootLayoutParams);

            LinearLayout.LayoutParams productImgLayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
            productImage = (ImageView) itemView.findViewById(R.id.iv_product_img);
            productImage.setLayoutParams(productImgLayoutParams);

            priceText = (PriceTextView) itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * 单品"查看全部"的View
     */
    private class SeeAllViewHolder extends RecyclerView.ViewHolder {

        LinearLayout seeAllLayout;

        public SeeAllViewHolder(View itemView) {
            super(itemView);

            // The see-all tile is as wide as a product image and takes the full height, with a 10
            // px bottom margin.
            RelativeLayout.LayoutParams seeAllLayoutParams = new RelativeLayout.LayoutParams(imageSize, LinearLayout.LayoutParams.MATCH_PARENT);
            seeAllLayoutParams.setMargins(0, 0, 0, 10);
            seeAllLayout = (LinearLayout) itemView.findViewById(R.id.ll_see_all);
            seeAllLayout.setLayoutParams(seeAllLayoutParams);
        }
    }

}
