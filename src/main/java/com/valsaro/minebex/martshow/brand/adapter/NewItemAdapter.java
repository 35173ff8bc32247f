/*
 * Feeds a RecyclerView section listing one event's new products. setData keeps at most eight
 * products and stores the real total count, the event id and whether the event is cross-border.
 * When the total is above eight, getBasicItemCount and getBasicItemType add one trailing "see all"
 * cell, and the create and bind methods choose between the two private holders by that type. Each
 * bound product adds its id to a shared set, which getItemIds returns and then clears. Both kinds
 * of cell send a click event to PageAnalyseManager before they navigate.
 */
package com.valsaro.minebex.martshow.brand.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.brand.activity.BrandNewItemActivity;
import com.valsaro.minebex.martshow.newbrand.model.MartShowNewItem;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.martshow.util.MartShowRouter;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 专场新品adapter
 */
public class NewItemAdapter extends HeaderFooterAdapter<MartShowNewItem> {

    /**
     * 跨境的颜色
     */
    private int overseaColor;
    /**
     * 普通价格标签的颜色
     */
    private int priceColor;

    /**
     * 是否是跨境专场
     */
    private boolean oversea = false;

    private LayoutInflater inflater = null;

    /**
     * 总共的新品数量
     */
    private int totalCount;

    /**
     * 专场id
     */
    private int eventId = 0;
    /**
     * 已展示的商品id
     */
    private Set<Integer> itemIds = null;
    /**
     * 屏幕宽
     */
    private int screenWidth;

    /**
     * The base adapter starts with an empty list, so nothing is shown until setData is called. The
     * two price colors are resolved once here, and screenWidth is kept so that both holders can
     * size their cells.
     */
    public NewItemAdapter(Context context, int screenWidth) {
        super(context, new ArrayList<MartShowNewItem>());
        this.inflater = LayoutInflater.from(context);
        this.screenWidth = screenWidth;
        //跨境
        overseaColor = ContextCompat.getColor(mContext, R.color.base_oversea_color);
        //正常价格标签
        priceColor = ContextCompat.getColor(mContext, R.color.bg_red_ff4965);
        // A set, so a product that is bound several times while the list scrolls is recorded only
        // once.
        this.itemIds = new HashSet<>();
    }


    /**
     * The old rows are always cleared. totalCount, eventId and oversea are updated only when the
     * new list is non-empty.
     */
    public void setData(List<MartShowNewItem> list, int totalCount, String type, int eventId) {
        mData.clear();
        if (CollectionUtils.isNotEmpty(list)) {
            List<MartShowNewItem> temp = new ArrayList<>();
            // At most eight products are displayed. For example, a 12-item list keeps items 0 to
            // 7, and a 5-item list keeps all five.
            if (list.size() > 8) {
                temp.addAll(list.subList(0, 8));
            } else {
                temp.addAll(list);
            }
            mData.addAll(temp);
            // The total is kept apart from mData because it can be larger than the eight rows
            // shown. It decides whether the "see all" cell exists and supplies that cell's count
            // label.
            this.totalCount = totalCount;
            this.eventId = eventId;
            // TextUtils.equals returns false for a null type, so a missing type is treated as a
            // regular event.
            if (TextUtils.equals(type, "oversea")) {
                oversea = true;
            } else {
                oversea = false;
            }
        }
    }

    @Override
    public int getBasicItemType(int position) {
        int type = 0;
        // Only the last position becomes type 1, and only when the total is above eight. For
        // example, with a total of 20 and 8 rows, the count is 9 and position 8 is the "see all"
        // cell.
        if (totalCount > 8 && position == getBasicItemCount() - 1) {
            type = 1;
        }
        return type;
    }

    @Override
    public int getBasicItemCount() {
        // The extra cell depends on totalCount, not on mData.size(), so it is appended even when
        // fewer than eight rows were supplied.
        return totalCount > 8 ? mData.size() + 1 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // getBasicItemType only returns 0 or 1, so these two branches cover every type it
        // produces.
        if (viewType == 0) {
            holder = new ItemHolder(inflater.inflate(R.layout.martshow_layouy_brand_item_newproduct, parent, false));
        } else if (viewType == 1) {
            holder = new SeeAllHolder(inflater.inflate(R.layout.martshow_layout_see_all2, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The type is computed again from the position with the same rule that chose the holder,
        // which keeps each cast consistent with the holder created for it.
        if (getBasicItemType(position) == 0) {
            bindItem((ItemHolder) holder, position);
        } else {
            bindSeeAll((SeeAllHolder) holder, position);
        }
    }


    /**
     * 返回已绑定商品的id（以逗号分隔），并清空记录
     */
    public String getItemIds() {
        String itemIdStr = "";
        if (this.itemIds != null && this.itemIds.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i : itemIds) {
                // Every id is followed by a comma, so ids 3 and 5 give "3,5," (or "5,3,", since
                // HashSet order is not fixed).
                sb.append(i + ",");
            }
            // Clearing the set after reading means the next call reports only the ids bound since
            // this one. An empty set gives "".
            this.itemIds.clear();
            itemIdStr = sb.toString();

        }
        return itemIdStr;
    }

    /**
     * 绑定正常的item
     *
     * @param holder   holder
     * @param position 位置
     */
    private void bindItem(ItemHolder holder, final int position) {
        final MartShowNewItem item = mData.get(position);
        if (item != null) {
            // The id is recorded when the cell is bound, before any click, so it tracks displayed
            // products.
            itemIds.add(item.mIId);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> properties = new HashMap<>();
                    properties.put("event_id", eventId);
                    properties.put("item_id", item.mIId);
                    // position is this cell's index among the basic items, captured as a final
                    // variable when the cell is bound.
                    properties.put("position", position);
                    PageAnalyseManager.getInstance().onClick("专场详情_新品区_新品商品_点击", properties);
                    // This cast requires the adapter to be created with an Activity context.
                    MartShowRouter.openEventDefault((Activity) mContext, item.mIId);
                }
            });

            ImageLoader.with(mContext)
                    .middle().placeholderMiddle()
                    .load(item.mImg).into(holder.productImage);

            if (!StringUtils.isEmpty(item.mTitle)) {
                holder.titleText.setText(item.mTitle);
            } else {
                holder.titleText.setText("");
            }

            //服务标签
            if (CollectionUtils.isNotEmpty(item.mIconPromotion)) {
                holder.iconPromotionView.setVisibility(View.VISIBLE);
                holder.iconPromotionView.setIconPromotionList(item.mIconPromotion);
            } else {
                holder.iconPromotionView.setVisibility(View.GONE);
            }
            // 无货
            if (item.mStock == 0) {
                holder.soldOutImage.setVisibility(View.VISIBLE);
            } else {
                holder.soldOutImage.setVisibility(View.GONE);
            }

            //如果是跨境
            if (oversea) {
                holder.adsInfoLayout.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext)
                        .placeholderSmall()
                        .load(item.mCountryIcon)
                        .into(holder.flagImage);
                // formatShipInfo returns null when both fields are empty, and that case falls to
                // the empty-text branch below.
                String shipInfo = formatShipInfo(item.mCountryName, item.mShipCity);
                if (!TextUtils.isEmpty(shipInfo)) {
                    holder.adsInfoText.setText(shipInfo);
                } else {
                    holder.adsInfoText.setText("");
                }
            } else {
                holder.adsInfoLayout.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(item.mTitle)) {
                holder.titleText.setText(item.mTitle);
            } else {
                holder.titleText.setText("");
            }


            //如果是跨境
            if (oversea) {
                // Both the plain text color and the price color are set in either branch, so a
                // reused holder never keeps the other mode's color.
                holder.priceText.setTextColor(overseaColor);
                holder.priceText.setPriceTextColor(overseaColor);
            } else {
                holder.priceText.setPriceTextColor(priceColor);
                holder.priceText.setTextColor(priceColor);
            }
            holder.priceText.setPrice(item.mPrice);

        }
    }

    /**
     * 格式化
     */
    private String formatShipInfo(String country, String shipCity) {
        String result = null;

        // The four cases are: both empty gives null; country only, for example A, gives "A直采";
        // city only, for example B, gives "B发货"; both give "A直采·B发货".
        if (StringUtils.isEmpty(country) && StringUtils.isEmpty(shipCity)) {
            result = null;
        } else if (StringUtils.isEmpty(country)) {
            result = shipCity + "发货";
        } else if (StringUtils.isEmpty(shipCity)) {
            result = country + "直采";
        } else {
            result = String.format("%s直采·%s发货", country, shipCity);
        }

        return result;
    }

    /**
     * 绑定查看全部的item
     *
     * @param holder 数据holder
     */
    private void bindSeeAll(SeeAllHolder holder, int position) {
        // The click sends only the event id to analytics, then opens BrandNewItemActivity for the
        // full list.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //专场详情_新品区_查看全部_点击
                HashMap<String, Object> properties = new HashMap<>();
                properties.put("event_id", eventId);
                PageAnalyseManager.getInstance().onClick("专场详情_新品区_查看全部_点击", properties);
                //进入新品列表页

                Intent intent = new Intent(mContext, BrandNewItemActivity.class);
                // The same "event_id" key is used for the analytics property and for the intent
                // extra that the list page receives.
                intent.putExtra("event_id", eventId);
                mContext.startActivity(intent);
            }
        });
        // This label shows the full total, not the eight displayed rows; a total of 20 reads
        // "20件商品".
        holder.stockText.setText(totalCount + "件商品");
    }

    //查看全部
    private class SeeAllHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView stockText;

        public SeeAllHolder(View itemView) {
            super(itemView);
            // The cell is 260/750 of the screen width in integer arithmetic. For example, a width
            // of 1080 gives 280800 / 750 = 374.
            int width = screenWidth * 260 / 750;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout = ((LinearLayout) itemView.findViewById(R.id.ll_root));
            rootLayout.setLayoutParams(layoutParams);
            stockText = ((TextView) itemView.findViewById(R.id.tv_stock));
        }
    }

    //正常商品
    private class ItemHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        RelativeLayout imageContainer;
        ImageView productImage;
        ImageView soldOutImage;
        IconPromotionView iconPromotionView;
        LinearLayout adsInfoLayout;
        ImageView flagImage;
        TextView adsInfoText;
        TextView titleText;
        PriceTextView priceText;

        public ItemHolder(View itemView) {
            super(itemView);
            //每个商品的宽度是屏幕宽度的260/750
            int width = screenWidth * 260 / 750;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout = ((RelativeLayout) itemView.findViewById(R.id.rl_root));
            rootLayout.setLayoutParams(layoutParams);

            // The image container uses the same width for both sides, so product images sit in a
            // square.
            RelativeLayout.LayoutParams layoutParamsImg = new RelativeLayout.LayoutParams(width, width);
            imageContainer = ((RelativeLayout) itemView.findViewById(R.id.rl_img_container));
            imageContainer.setLayoutParams(layoutParamsImg);
            productImage = ((ImageView) itemView.findViewById(R.id.iv_product_img));
            soldOutImage = ((ImageView) itemView.findViewById(R.id.iv_none));
            iconPromotionView = ((IconPromotionView) itemView.findViewById(R.id.ipv_product));
            adsInfoLayout = ((LinearLayout) itemView.findViewById(R.id.ll_ads_info));
            flagImage = ((ImageView) itemView.findViewById(R.id.iv_flag));
            adsInfoText = ((TextView) itemView.findViewById(R.id.tv_ads_info));
            titleText = ((TextView) itemView.findViewById(R.id.tv_title));
            priceText = ((PriceTextView) itemView.findViewById(R.id.tv_price));
        }
    }
}
